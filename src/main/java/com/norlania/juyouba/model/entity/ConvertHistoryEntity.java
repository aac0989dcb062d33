package com.norlania.juyouba.model.entity;

/**
 * Plain record of one conversion history entry: user, account, amount, status, time, operation
 * type and account type.
 */
public class ConvertHistoryEntity {
    public int id;
    public String userid;
    public String account;
    public String money;
    public int status;
    public int addtime;
    public int optype;
    /**
     * 账户类型
     */
    public int account_type;
    public String name;
}
