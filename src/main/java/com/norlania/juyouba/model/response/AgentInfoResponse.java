/*
 * Keeps an error code and message, plus a body of figures and two nested records, taxinfo and
 * fuserinfo; no logic lives here.
 */
package com.norlania.juyouba.model.response;

/**
 * 代理首页信息
 */

public class AgentInfoResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        /**
         * Every figure in this body is a String, so callers parse it before doing any arithmetic.
         */
        public String zjf;
        public String zrsy;
        public String zrxzdl;
        public String jrsy;
        public String lszsy;
        public String ydhjf;
        public String ydhjfsy;
        public String kdhjf;
        public String lsdhjl;
        public String freeze;
        public String dhjlurl;
        public String zrxzwj;
        public TaxinfoBean taxinfo;
        public FuserinfoBean fuserinfo;
        public String syjlurl;
        public String czjlurl;

        public static class TaxinfoBean {

            public int id;
            public String uid;
            public String fid;
            public String odd;
            public int lv;
            public String path;
            public int Integral;
            public int isagncy;
            public String qrcode;
            /**
             * Typed Object, so this field has no fixed type here, unlike the long create_time in
             * ApplyAgentListResponse.
             */
            public Object create_time;
            public String wallet;
            public String lvstr;
            public int maxIntegral;

        }

        public static class FuserinfoBean {

            public String icon;
            public boolean paypsd;
            public String name;

        }
    }
}
