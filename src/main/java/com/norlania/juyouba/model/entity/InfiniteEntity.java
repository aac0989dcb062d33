package com.norlania.juyouba.model.entity;

/**
 * Plain record of one shout: what it cost, when it happened and the user who made it.
 */
public class InfiniteEntity {

    /**
     * 本次喊麦花费
     */
    public String money;

    /**
     * 喊麦时间
     */
    public long time;

    /**
     * 喊麦用户信息
     */
    public UserInfo user;

}
