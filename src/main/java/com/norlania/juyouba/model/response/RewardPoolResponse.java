/*
 * Reply shape whose body names the group and carries the pool amount as a string.
 */
package com.norlania.juyouba.model.response;

/**
 * Reply 1040: a group's reward pool.
 */
public class RewardPoolResponse {
    public int errcode;
    public String errmsg;
    public BodyBean body;

    public static class BodyBean {
        public String groupid;
        public String gold;
    }
}
