/*
 * Lets the user change a friend's alias, for the friend id given as the "userid" extra. initData
 * fills the input from the locally stored friend, the text watcher enables the send button only
 * for non-blank text, and a click sends the trimmed alias over the socket behind a waiting dialog.
 * Reply action 1501 closes the dialog; on success the stored friend's name is updated, the screen
 * finishes and a "change_info_for_user_info" broadcast is sent.
 */
package com.norlania.juyouba.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.UIUtils;

public class SetAliasActivity extends BaseActivity {
    private String userId;
    private UserInfo userInfo;

    @Bind(R.id.btnToolbarSend)
    Button mBtnToolbarSend;
    @Bind(R.id.etAlias)
    EditText mEtAlias;

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter; every request and reply is handled in this activity itself.
        return null;
    }

    @Override
    public void readIntentExtras() {
        userId = getIntent().getStringExtra("userid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_alias;
    }

    @Override
    public void initView() {
        // A missing or empty friend id closes the screen at once, since there is nothing to set an
        // alias for.
        if (TextUtils.isEmpty(userId)) {
            finish();
        } else {
            mBtnToolbarSend.setVisibility(View.VISIBLE);
            mBtnToolbarSend.setText(UIUtils.getString(R.string.complete));
        }

    }

    @Override
    public void initData() {
        // A friend absent from the local store leaves the input empty, and the reply handler then
        // skips the local save.
        userInfo = DBManager.getInstance().findFriend(userId);
        if (userInfo != null) {
            mEtAlias.setText(userInfo.name);
        }
        // Puts the cursor at the trimmed text's length, which is the end of the text unless the
        // stored name has surrounding spaces.
        mEtAlias.setSelection(mEtAlias.getText().toString().trim().length());

    }

    @Override
    public void initListener() {
        mEtAlias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only text that is non-blank after trimming enables the button; the watcher first
                // runs on the first edit, so the starting state comes from the layout.
                mBtnToolbarSend.setEnabled(mEtAlias.getText().toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBtnToolbarSend.setOnClickListener(this::onSendClick);
    }

    private void onSendClick(View v) {
        String alias = mEtAlias.getText().toString().trim();
        // Checked again here because the button can be enabled before any edit, for example with a
        // blank prefilled name.
        if (TextUtils.isEmpty(alias)) {
            UIUtils.showToast(UIUtils.getString(R.string.alias_no_empty));
        } else {
            showWaitingDialog(UIUtils.getString(R.string.please_wait));
            SocketRequests.setAlias(userId, alias);
        }
    }

    @Override
    public void onReplyReceived(SendBody sendBody) {
        super.onReplyReceived(sendBody);
        try {
            if (1501 == sendBody.action) {
                BaseResponse response = JsonManager.parseObject(sendBody.originateString, BaseResponse.class);
                hideWaitingDialog();
                // errcode 10000 is the only success case; any other code shows a failure toast and
                // keeps the screen open.
                if (response.errcode == 10000) {
                    // The friend's row in the local store carries the alias as his name.
                    if (userInfo != null) {
                        // The input is read again when the reply arrives, rather than using the
                        // alias that was sent.
                        userInfo.name = getInputText(mEtAlias);
                        DBManager.getInstance().saveUser(userInfo);
                    }
                    finish();
                    BroadcastManager.getInstance(this).sendAction("change_info_for_user_info");
                } else {
                    UIUtils.showToast(UIUtils.getString(R.string.change_fail));
                }
            }
        } catch (Exception e) {
            // A parse error or other exception is only logged, and the screen stays as it is.
            LogUtils.e(e.getMessage());
        }
    }

}
