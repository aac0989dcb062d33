package com.norlania.juyouba.constant;

/**
 * Kinds of balance that can be converted.
 */
public enum ConvertType {
    INCOME,     //收益
    JIFEN,      //积分
    WALLET;     //余额
}
