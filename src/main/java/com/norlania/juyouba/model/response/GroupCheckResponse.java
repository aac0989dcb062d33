/*
 * Keeps a reply whose body has one list, add_group_log, of entries each carrying ids, content, a
 * string state, groupinfo as text, adminid and a UserInfo.
 */
package com.norlania.juyouba.model.response;

import com.norlania.juyouba.model.entity.UserInfo;

import java.util.List;

public class GroupCheckResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {
        public List<AddGroupLogBean> add_group_log;

        public static class AddGroupLogBean {

            public int id;
            public String userid;
            public String gid;
            public String content;
            public String state;
            public String groupinfo;
            public String adminid;
            public UserInfo userinfo;

        }
    }
}
