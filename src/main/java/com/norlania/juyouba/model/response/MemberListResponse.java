/*
 * Keeps an error code and message, with a list of Member records as the body itself.
 */
package com.norlania.juyouba.model.response;

import com.norlania.juyouba.db.model.Member;

import java.util.List;

/**
 * 群成员列表
 */

public class MemberListResponse {

    public int errcode;
    public String errmsg;
    public List<Member> body;

}
