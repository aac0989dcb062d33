/*
 * Runs the settings screen. Two switches mirror boolean preferences that default to on, and each
 * change is written straight back. Option rows open the password reset and about screens, or ask
 * for confirmation before clearing all stored sessions. The exit text opens a dialog offering
 * either logout or leaving the app. Logout stops push, clears the user cache and all preferences,
 * and finishes every activity. It then restarts at the splash screen in a fresh task with the
 * CLEAR_SESSIONS extra set. Leaving the app destroys push and the socket listeners before exiting.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.socket.CIMListenerManager;
import com.norlania.juyouba.socket.PushManager;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.widget.CustomDialog;
import com.lqr.optionitemview.OptionItemView;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.tv_exit)
    TextView mTvExit;
    @Bind(R.id.oivClear)
    OptionItemView mOivClear;
    @Bind(R.id.switch_newMessage)
    Switch mSwitchNewMessage;
    @Bind(R.id.switch_voice)
    Switch mSwitchVoice;
    @Bind(R.id.oivAccountAndSafeSet)
    OptionItemView mOivAccountAndSafeSet;
    /**
     * Built together on the first exit tap and reused afterwards. exitAccount and exitApp use
     * exitDialog without a check; this holds because they can only be reached from its buttons.
     */
    private View dialogView;
    private CustomDialog exitDialog;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setToolbarTitle("设置");

        // Missing keys read as true, so with no saved preferences both switches start on.
        mSwitchNewMessage.setChecked(SPUtils.getInstance().getBoolean("newMessage", true));
        mSwitchVoice.setChecked(SPUtils.getInstance().getBoolean("voiceSetting", true));
    }

    @Override
    public void initListener() {
        mOivAccountAndSafeSet.setOnClickListener(v -> openFindPassword(v));

        // The switch is set before this listener is attached in initListener, so the initial
        // setChecked does not write the value back.
        mSwitchNewMessage.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> saveNewMessageSetting(buttonView, isChecked));

        mSwitchVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written under voiceSetting, the same key initView reads.
                SPUtils.getInstance().put("voiceSetting", isChecked);
            }
        });

        mOivClear.setOnClickListener(v -> showClearHistoryDialog(v));

        mTvExit.setOnClickListener(v -> showExitDialog(v));
        // The about row has no bound field, so it is looked up directly here.
        findViewById(R.id.oivAbout).setOnClickListener(v -> jumpToActivity(AboutActivity.class));
    }

    /**
     * 打开找回密码界面
     */
    private void openFindPassword(View view) {
        Intent intent = new Intent(mContext, FindPwdActivity.class);
        intent.putExtra("reset", true);
        jumpToActivity(intent);
    }

    /**
     * 开关新消息提醒
     */
    private static void saveNewMessageSetting(CompoundButton view, boolean isChecked) {
        // Touches no activity state, so it can be static. initView reads the value back under the
        // same key.
        SPUtils.getInstance().put("newMessage", isChecked);
    }

    /**
     * 显示清除全部聊天记录的对话框
     */
    private void showClearHistoryDialog(View view) {
        showMaterialDialog("警告", "将一键清除所有个人和群的聊天记录", getString(R.string.sure),
                getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sessions are cleared only on confirm. Both buttons close the dialog, and
                        // the confirm button closes it after clearing.
                        DBManager.getInstance().clearSessions();
                        hideMaterialDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideMaterialDialog();
                    }
                });
    }

    /**
     * 退出登录 对话框
     */
    private void showExitDialog(View v) {
        // dialogView serves as the built-once marker, so the dialog's click listeners are attached
        // only once.
        if (dialogView == null) {
            dialogView = View.inflate(this, R.layout.dialog_exit, null);
            exitDialog = new CustomDialog(this, dialogView, R.style.MyDialog);
            dialogView.findViewById(R.id.tvExitAccount).setOnClickListener(view -> exitAccount(view));
            dialogView.findViewById(R.id.tvExitApp).setOnClickListener(view -> exitApp(view));
        }

        exitDialog.show();
    }

    /**
     * 退出登录
     */
    private void exitAccount(View view) {
        PushManager.stop();

        UserCache.clear();

        // This also removes newMessage and voiceSetting, so both switches read as on the next time
        // the screen opens.
        SPUtils.getInstance().clear();
        exitDialog.dismiss();
        // Every activity is finished before the splash screen starts. NEW_TASK together with
        // CLEAR_TASK makes it the root of a fresh task.
        ActivityUtils.finishAllActivities();

        Intent intent = new Intent(mContext, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("com.norlania.action.CLEAR_SESSIONS", true);
        startActivity(intent);
        finish();
    }

    /**
     * 断开连接并退出APP
     */
    private void exitApp(View view) {
        // Unlike logout, this destroys push rather than stopping it, and it keeps the user cache
        // and preferences, so saved settings remain.
        PushManager.destroy();

        exitDialog.dismiss();

        CIMListenerManager.getInstance().destroy();

        AppUtils.exitApp();
    }

}
