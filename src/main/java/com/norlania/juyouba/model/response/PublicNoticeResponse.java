/*
 * Reply shape: a result code and message, with the notice list nested under body.message rather
 * than directly in body.
 */
package com.norlania.juyouba.model.response;

import com.norlania.juyouba.model.entity.PublicNoticeEntity;

import java.util.List;

/**
 * Reply 1112: the assistant's notices, newest first.
 */
public class PublicNoticeResponse {
    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {
        public List<PublicNoticeEntity> message;
    }
}
