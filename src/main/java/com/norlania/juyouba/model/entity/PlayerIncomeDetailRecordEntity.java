package com.norlania.juyouba.model.entity;

/**
 * Plain record of one grab of currency: the amount, its name and the time it was added.
 */
public class PlayerIncomeDetailRecordEntity {
    /**
     * 抢到火币数量
     */
    public String money;

    /**
     * 抢到火币名称
     */
    public String name;

    /**
     * 抢到火币日期
     */
    public long addtime;
}
