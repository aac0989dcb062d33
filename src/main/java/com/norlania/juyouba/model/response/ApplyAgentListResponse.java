/*
 * Keeps a reply with a list of entries, each carrying ids, lv, path, Integral, a long create_time,
 * isagncy and a nested UserInfo.
 */
package com.norlania.juyouba.model.response;

import com.norlania.juyouba.model.entity.UserInfo;

import java.util.List;

public class ApplyAgentListResponse {


    public int errcode;
    public String errmsg;
    public List<BodyBean> body;

    public static class BodyBean {

        public int id;
        public String uid;
        public String fid;
        public int lv;
        public String path;
        public int Integral;
        public long create_time;
        public int isagncy;
        public UserInfo userinfo;

    }
}
