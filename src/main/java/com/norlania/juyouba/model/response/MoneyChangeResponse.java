/*
 * Keeps an error code and message, plus a body pairing a userid with a wallet value held as a
 * string.
 */
package com.norlania.juyouba.model.response;

/**
 * 修改个人虚拟币
 */

public class MoneyChangeResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        public String userid;
        public String wallet;
    }
}
