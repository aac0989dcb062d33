/*
 * Start screen that either resumes a stored session by sending an auto-login over the socket or
 * shows a login button. initData reads the intent extras and requests runtime permissions.
 * initView then chooses between auto-login and the button. The server's answer arrives in
 * onReplyReceived. On success it sets the login flags, tags the socket session and crash reports
 * with the user id, switches LitePal to a database for that user and opens MainActivity. Any
 * failed parse or other error code reveals the button instead.
 */
package com.norlania.juyouba.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jaeger.library.StatusBarUtil;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.app.MyApp;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.ConnectorManager;
import com.norlania.juyouba.socket.PushManager;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.UIUtils;
import com.tencent.bugly.crashreport.CrashReport;

import kr.co.namee.permissiongen.PermissionGen;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

import rx.Subscription;

public class SplashActivity extends BaseActivity {
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    /**
     * True when the intent carries the CLEAR_SESSIONS flag; in that case gotoLogin resumes
     * PushManager before opening the login screen.
     */
    private boolean clearSessions;
    private int loginCode;
    private Subscription subscription;
    @Override
    protected void onDestroy() {
        // Drops any pending Rx work before the base teardown, so a late emission cannot reach a
        // destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        Log.e("SplashActivity","init");
        Intent intent=getIntent();
        clearSessions=intent.getBooleanExtra("com.norlania.action.CLEAR_SESSIONS",false);
        // Defaults to 10000 when there is no "code" extra. Codes 10040 and 10011 block auto-login
        // in initView.
        loginCode=intent.getIntExtra("code",10000);
        // finish() does not return from this method, so the flag and permission request below
        // still run in this call.
        if(((MyApp)getApplication()).isReady()){
            jumpToActivity(LoginActivity.class);
            finish();
        }
        // Set to true here; a successful login reply resets it to false.
        SPUtils.getInstance().put("islogin",true);
        PermissionGen.with(this).addRequestCode(100).permissions(
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS
        ).request();
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, UIUtils.getColor(R.color.black));
        // The button starts hidden and appears only when auto-login is not possible or fails.
        mBtnLogin.setVisibility(View.INVISIBLE);
        // Auto-login needs the stored autoLogin flag, a loginCode other than 10040 and 10011, and
        // a non-empty UUID. For example, with code 10011 the button shows at once, even with
        // autoLogin set.
        if (SPUtils.getInstance().getBoolean("autoLogin") && 10040!=loginCode && 10011!=loginCode) {
            if (TextUtils.isEmpty(UserCache.getUUID())){
                mBtnLogin.setVisibility(View.VISIBLE);
            }else{
                // The answer comes back asynchronously through onReplyReceived; until then the
                // button stays invisible.
                SocketRequests.sendAutoLogin();
            }
        }else{
            mBtnLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        mBtnLogin.setOnClickListener(view -> gotoLogin(view));
    }

    private void gotoLogin(View view){
        if(clearSessions){
            PushManager.resume();
        }
        jumpToActivity(LoginActivity.class);
    }
    @Override
    public void onReplyReceived(SendBody body) {
        if(1004==body.action){//登錄回应
            BaseResponse baseResponse;
            try {
                baseResponse= JsonManager.parseObject(body.originateString,BaseResponse.class);
            }catch (Exception ex){
                // An unparsable reply shows the button, so the user can still log in by hand.
                mBtnLogin.setVisibility(View.VISIBLE);
                LogUtils.e(ex.getMessage());
                return;
            }
            // Only errcode 10044 leads to MainActivity; every other code reveals the login button.
            if(10044==baseResponse.errcode){
                CrashReport.setUserId(UserCache.getId());
                SPUtils.getInstance().put("islogin",false);
                SPUtils.getInstance().put("inputTypeLogin",false);
                SPUtils.getInstance().put("autoLogin",true);
                // Tags the current socket session with the user id before the main screen starts
                // using it.
                ConnectorManager.getInstance(this).getCurrentSession().setAttribute("userid", UserCache.getId());
                LitePal.use(LitePalDB.fromDefault(UserCache.getId()));//为每个登陆用户创建单独数据库
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                Log.e("SplashActivity","GoMainActivity");
            }else{
                mBtnLogin.setVisibility(View.VISIBLE);
            }
        }
        // Logged for every reply, including actions other than 1004.
        Log.e("SplashActivity","End");
    }
}
