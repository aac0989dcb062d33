/*
 * Reply shape whose body is the user profile itself, not a nested wrapper.
 */
package com.norlania.juyouba.model.response;

import com.norlania.juyouba.model.entity.UserInfo;

/**
 * Reply 1031: a user's profile.
 */
public class UserInfoResponse {
    public int errcode;
    public String errmsg;
    public UserInfo body;
}
