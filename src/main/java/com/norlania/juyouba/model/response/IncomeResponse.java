/*
 * Keeps an error code and message, plus a body holding fbsy and qbsy as doubles, not the strings
 * of IncomeDetailResponse, and two int counts.
 */
package com.norlania.juyouba.model.response;

/**
 * 累计收益、累计支出
 */

public class IncomeResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {


        public int userlistnum;
        public double fbsy;
        public double qbsy;
        public int agencylistnum;

    }
}
