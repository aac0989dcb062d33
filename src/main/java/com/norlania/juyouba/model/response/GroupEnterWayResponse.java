/*
 * Keeps an error code and message, with a single string as the body.
 */
package com.norlania.juyouba.model.response;

public class GroupEnterWayResponse {


    public int errcode;
    public String errmsg;
    public String body;
}
