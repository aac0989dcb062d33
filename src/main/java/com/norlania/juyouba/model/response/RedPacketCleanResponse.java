package com.norlania.juyouba.model.response;

/**
 * Push 2060: a red packet was refunded; mid is the packet's message id.
 */
public class RedPacketCleanResponse {
    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {
        /**
         * This is a string as sent. It is null if the push carries no mid.
         */
        public String mid;
    }
}
