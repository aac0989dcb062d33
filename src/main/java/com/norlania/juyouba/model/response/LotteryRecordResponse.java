/*
 * Keeps an error code and message, plus a body with a drawLog list; each entry ties a userid, name
 * and icon to drawid, prizeid, prizenum and prizename, with addtime held as an int.
 */
package com.norlania.juyouba.model.response;

import java.util.List;

public class LotteryRecordResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {
        public List<DrawLogBean> drawLog;

        public static class DrawLogBean {

            public int id;
            public String userid;
            public int drawid;
            public int prizeid;
            public int prizenum;
            public String prizename;
            public String name;
            public String icon;
            public int addtime;
        }
    }
}
