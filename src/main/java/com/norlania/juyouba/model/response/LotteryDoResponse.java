/*
 * Keeps an error code and message, plus a body with a text msg and an int itemid.
 */
package com.norlania.juyouba.model.response;

public class LotteryDoResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        public String msg;
        public int itemid;
    }
}
