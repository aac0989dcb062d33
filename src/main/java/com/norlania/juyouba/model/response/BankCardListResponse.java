/*
 * Keeps an error code and message, plus a body with a BankEntity list and a string xyUri.
 */
package com.norlania.juyouba.model.response;

import com.norlania.juyouba.model.entity.BankEntity;

import java.util.List;

/**
 * 银行卡列表
 */

public class BankCardListResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        public List<BankEntity> bankList;
        public String xyUri;
    }
}
