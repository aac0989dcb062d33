/*
 * Payment and transfer channels, each mapped to the lowercase string code that getType returns.
 */
package com.norlania.juyouba.constant;

public enum ChargeType {
    WX("wx"),
    ZFB("zfb"),
    YHZZ("yhzz"),
    ZFBZZ("zfbzz"),
    YHK("yhk");

    private String type;

    ChargeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
