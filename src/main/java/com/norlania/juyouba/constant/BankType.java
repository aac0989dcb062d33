/*
 * Fixed table of supported banks. Each entry holds a short code, a display name, a logo drawable
 * id and a color resource id, which together render a bank entry.
 */
package com.norlania.juyouba.constant;

import com.norlania.juyouba.R;

/**
 * Each bank code string equals its constant name, so valueOf(code) returns the matching constant.
 */
public enum BankType {
    /**
     * The arguments are, in order: code, display name, logo drawable and color resource.
     */
    CMBC("CMBC", "中国民生银行",R.drawable.logo_bank_mingsheng, R.color.bank_green),
    ABC("ABC", "中国农业银行",R.drawable.logo_bank_nongye,R.color.bank_green),
    PSBC("PSBC", "中国邮政储蓄",R.drawable.logo_bank_youzheng,R.color.bank_green),
    CCB("CCB", "中国建设银行",R.drawable.logo_bank_jianshe,R.color.bank_blue),
    BOCOM("BOCOM", "交通银行",R.drawable.logo_bank_jiaotong,R.color.bank_blue),
    SPDB("SPDB", "浦发银行",R.drawable.logo_bank_pufa,R.color.bank_blue),
    SDB("SDB", "深圳发展银行",R.drawable.logo_bank_shenzhen,R.color.bank_blue),
    CIB("CIB", "兴业银行",R.drawable.logo_bank_xingye,R.color.bank_blue),
    CITIC("CITIC", "中信银行",R.drawable.logo_bank_zhongxin,R.color.bank_blue),
    BJBANK("BJBANK", "北京银行",R.drawable.logo_bank_beijing,R.color.bank_red),
    ICBC("ICBC", "中国工商银行",R.drawable.logo_bank_gongshang,R.color.bank_red),
    GDB("GDB", "广发银行",R.drawable.logo_bank_guangfa,R.color.bank_red),
    GCB("GCB", "广州银行",R.drawable.logo_bank_guangzhou,R.color.bank_red),
    HXBANK("HXBANK", "华夏银行",R.drawable.logo_bank_huaxia,R.color.bank_red),
    CMB("CMB", "招商银行",R.drawable.logo_bank_zhaoshuang,R.color.bank_red),
    BOC("BOC", "中国银行",R.drawable.logo_bank_china,R.color.bank_red),
    /**
     * The colors group the banks as green, blue and red; purple and orange are each used once.
     */
    CEB("CEB", "中国光大银行",R.drawable.logo_bank_guangda,R.color.bank_purple),
    SPABANK("SPABANK", "平安银行",R.drawable.logo_bank_pingan,R.color.bank_orange);

    private String bankid;
    private String name;
    private int logo;
    private int color;

    /**
     * logo and color are Android resource ids, so they must be resolved through a Context before
     * use.
     */
    BankType(String bankid,String name,int logo,int color) {
        this.bankid = bankid;
        this.name = name;
        this.logo = logo;
        this.color = color;
    }

    public String getBankid() {
        return bankid;
    }

    public String getName() {
        return name;
    }

    public int getLogo() {
        return logo;
    }

    public int getColor() {
        return color;
    }
}
