/*
 * Keeps an error code and message, plus a body with an int time and a groupid.
 */
package com.norlania.juyouba.model.response;

public class CheckMemberResultResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        public int time;
        public String groupid;
    }
}
