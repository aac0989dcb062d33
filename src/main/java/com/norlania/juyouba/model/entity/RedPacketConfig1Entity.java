package com.norlania.juyouba.model.entity;

/**
 * Plain pair of integer red packet settings.
 */
public class RedPacketConfig1Entity {
    /**
     * 平均每多少人设置一个尾数
     */
    public int odds;

    /**
     * 发红包时个人红包成功率
     */
    public int pnum;
}
