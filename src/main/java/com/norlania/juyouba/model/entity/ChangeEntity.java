package com.norlania.juyouba.model.entity;

/**
 * Plain holder of a single currency amount, kept as a string.
 */
public class ChangeEntity {

    /**
     * 火币数量
     */
    public String money;

}
