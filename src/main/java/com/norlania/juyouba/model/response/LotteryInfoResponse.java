/*
 * Keeps an error code and message, plus a body with three int counts and a list of draw entries.
 */
package com.norlania.juyouba.model.response;

import java.util.List;

public class LotteryInfoResponse {


    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {

        public int gjnum;
        public int zjnum;
        public int cjnum;
        public List<DrawListBean> drawList;

        public static class DrawListBean {

            public int id;
            public String name;
            /**
             * Prizes are held as seven numbered count and name slots, 1 to 7, rather than as
             * lists, so each slot is read through its own field name.
             */
            public int prize_num1;
            public int prize_num2;
            public int prize_num3;
            public int prize_num4;
            public int prize_num5;
            public int prize_num6;
            public int prize_num7;
            public String prize_name1;
            public String prize_name2;
            public String prize_name3;
            public String prize_name4;
            public String prize_name5;
            public String prize_name6;
            public String prize_name7;
        }
    }
}
