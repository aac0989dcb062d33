/*
 * Keeps an error code and message, with a list of ConvertHistoryEntity records as the body itself.
 */
package com.norlania.juyouba.model.response;

import com.norlania.juyouba.model.entity.ConvertHistoryEntity;

import java.util.List;

/**
 * 转账记录
 */

public class ConvertHistoryResponse{


    public int errcode;
    public String errmsg;
    public List<ConvertHistoryEntity> body;



}
