/*
 * Keeps an error code and message, plus a body with a group name, a groupid and an int peopleNum.
 */
package com.norlania.juyouba.model.response;

/**
 * 群人数变化
 */

public class NumChangeResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        public String groupname;
        public int peopleNum;
        public String groupid;
    }
}
