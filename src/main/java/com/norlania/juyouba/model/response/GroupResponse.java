/*
 * Keeps an error code and message, with one GroupEntity as the body.
 */
package com.norlania.juyouba.model.response;

import com.norlania.juyouba.db.model.GroupEntity;

public class GroupResponse {


    public int errcode;
    public String errmsg;
    public GroupEntity body;

}
