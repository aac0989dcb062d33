/*
 * Keeps an error code and message, plus a body with a string sy, one userinfo record and a
 * dluserinfo list.
 */
package com.norlania.juyouba.model.response;

import java.util.List;

/**
 * 会员累计收益-详情
 */

public class PlayIncomeDetailResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        public String sy;
        public UserinfoBean userinfo;
        public List<DluserinfoBean> dluserinfo;

        public static class UserinfoBean {

            public String userid;
            public String name;
            public String icon;
            /**
             * Here lv is an int with a separate lvstr string, while DluserinfoBean holds its dllv
             * only as a string.
             */
            public int lv;
            public String path;
            public String lvstr;
            public int online;
        }

        public static class DluserinfoBean {

            public String userid;
            public String name;
            public String icon;
            public String dllv;
        }
    }
}
