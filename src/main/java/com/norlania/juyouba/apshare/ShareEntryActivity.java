package com.norlania.juyouba.apshare;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

/**
 * 用于完成分享的支付宝入口
 */
public class ShareEntryActivity extends AlipayHandlerActivity {

}
