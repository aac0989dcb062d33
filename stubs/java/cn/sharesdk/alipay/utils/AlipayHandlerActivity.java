// Stand-in for ShareSDK's Alipay share callback (cn.sharesdk.alipay.utils): there is no Alipay
// app to answer, so the entry activity just closes.
package cn.sharesdk.alipay.utils;

import android.app.Activity;
import android.os.Bundle;

public class AlipayHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
