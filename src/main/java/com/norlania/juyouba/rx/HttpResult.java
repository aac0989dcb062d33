package com.norlania.juyouba.rx;

/**
 * The envelope of every server reply: the result code, its message and the payload.
 */
public class HttpResult<T> {
    /**
     * 10000 means success. dataTransformer turns every other code into a ServerException.
     */
    public int errcode;
    public String errmsg;
    public T body;
}
