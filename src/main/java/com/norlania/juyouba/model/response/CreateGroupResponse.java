/*
 * Keeps an error code and message, plus a body carrying only groupid.
 */
package com.norlania.juyouba.model.response;

public class CreateGroupResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        public String groupid;
    }
}
