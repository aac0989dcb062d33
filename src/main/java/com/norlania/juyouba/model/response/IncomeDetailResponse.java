/*
 * Keeps an error code and message, plus a body with fbsy and qbsy held as strings.
 */
package com.norlania.juyouba.model.response;

/**
 * 累计支出，累计收益相关信息
 */

public class IncomeDetailResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        public String fbsy;//发布收益
        public String qbsy;//抢包收益
    }
}
