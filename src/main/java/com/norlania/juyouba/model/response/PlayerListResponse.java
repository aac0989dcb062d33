/*
 * Reply shape: a result code and message, with the player list nested under body.userinfo.
 */
package com.norlania.juyouba.model.response;

import com.norlania.juyouba.model.entity.UserInfo;

import java.util.List;

/**
 * Reply 1113: a page of my players.
 */
public class PlayerListResponse {
    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {
        public List<UserInfo> userinfo;
    }
}
