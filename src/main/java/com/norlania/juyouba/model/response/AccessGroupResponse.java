/*
 * Keeps an error code and message, plus a body giving groupid, kfId, luckyNum and a list of
 * MessageEntity records.
 */
package com.norlania.juyouba.model.response;

import com.norlania.juyouba.model.entity.MessageEntity;

import java.util.ArrayList;

public class AccessGroupResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        public String groupid;
        public String kfId;
        public String luckyNum;
        public ArrayList<MessageEntity> msglist;

    }
}
