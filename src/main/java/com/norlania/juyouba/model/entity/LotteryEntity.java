package com.norlania.juyouba.model.entity;

/**
 * Plain title and value pair; the no-argument constructor leaves both null.
 */
public class LotteryEntity {
    public LotteryEntity(){}
    public LotteryEntity(String title, String value){
        this.title = title;
        this.value = value;
    }
    public String title;
    public String value;
}
