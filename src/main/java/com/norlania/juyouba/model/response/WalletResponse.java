/*
 * Reply shape whose body carries the balance as a string, not a number.
 */
package com.norlania.juyouba.model.response;

/**
 * Reply 1300: the wallet's balance.
 */
public class WalletResponse {
    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {
        public String money;
    }
}
