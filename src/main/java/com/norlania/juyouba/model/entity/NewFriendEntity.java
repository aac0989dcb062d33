/*
 * Response wrapper for friend requests; each entry holds the requester's details, the adding
 * user's id and a state string, alongside the STATE_* string constants.
 */
package com.norlania.juyouba.model.entity;

import java.util.List;

public class NewFriendEntity {

    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        public List<UserlistBean> userlist;

        public static class UserlistBean {

            public int id;
            public String userid;
            public String name;
            public String icon;
            public String remark;
            public String adduserid;
            public String state;

        }

    }

    public static final String STATE_YES = "yes";
    public static final String STATE_NO = "no";
    public static final String STATE_WAIT = "wait";

}
