package com.norlania.juyouba.model.response;

/**
 * 网络请求返回数据基础类
 */

public class BaseResponse {

    /**
     * 错误码
     */
    public int errcode;

    /**
     * 错误描述
     */
    public String errmsg;
}
