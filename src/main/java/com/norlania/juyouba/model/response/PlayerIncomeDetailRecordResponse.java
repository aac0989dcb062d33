package com.norlania.juyouba.model.response;

import com.norlania.juyouba.model.entity.PlayerIncomeDetailRecordEntity;

import java.util.List;

/**
 * Reply 1115: a page of one player's income records.
 */
public class PlayerIncomeDetailRecordResponse {
    public int errcode;
    public String errmsg;
    /**
     * The body is the list itself, not an object wrapping it as in other replies.
     */
    public List<PlayerIncomeDetailRecordEntity> body;
}
