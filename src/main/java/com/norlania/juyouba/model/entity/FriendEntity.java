package com.norlania.juyouba.model.entity;

import java.util.List;

/**
 * Response wrapper with an error code, a message and a list of users.
 */
public class FriendEntity {

    public int errcode;
    public String errmsg;
    public List<UserInfo> body;

}
