/*
 * Edits the current user's nickname. initView fills the field from the locally stored user info,
 * and the toolbar button is enabled only while the trimmed text is non-empty. Saving sends the
 * name over the socket with a waiting dialog. A 1060 reply always shows the server message, and on
 * errcode 10061 or 10062 it re-requests the user's info and closes the screen.
 */
package com.norlania.juyouba.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.UIUtils;

public class ChangeMyNameActivity extends BaseActivity {

    @Bind(R.id.btnToolbarSend)
    Button mBtnToolbarSend;
    @Bind(R.id.etName)
    EditText mEtName;

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.set_name));
        mBtnToolbarSend.setText(UIUtils.getString(R.string.save));
        mBtnToolbarSend.setVisibility(View.VISIBLE);
        // If no stored user info exists for the cached id, the field keeps its layout text.
        UserInfo userInfo = DBManager.getInstance().getUserInfo(UserCache.getId());
        if (userInfo != null) {
            mEtName.setText(userInfo.name);
        }
        // Places the cursor at the trimmed length, which is always within the text because
        // trimming never makes it longer; for example, "Ann " puts the cursor at 3.
        mEtName.setSelection(mEtName.getText().toString().trim().length());
    }

    @Override
    public void initListener() {
        mBtnToolbarSend.setOnClickListener(v -> saveName());
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A name made only of spaces has a trimmed length of 0, so it disables the save
                // button.
                if (mEtName.getText().toString().trim().length() > 0) {
                    mBtnToolbarSend.setEnabled(true);
                } else {
                    mBtnToolbarSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void saveName() {
        showWaitingDialog(getString(R.string.please_wait));
        // The trimmed text is sent as my new nickname; the reply comes back as action 1060.
        SocketRequests.changeMyName(mEtName.getText().toString().trim());
    }

    @Override
    public void onReplyReceived(SendBody sendBody) {
        super.onReplyReceived(sendBody);
        try {
            // 修改名字
            if (1060 == sendBody.action) {
                // The dialog is hidden before parsing, so a failed parse still closes it; the
                // error is then caught below and logged.
                hideWaitingDialog();
                BaseResponse response = JsonManager.parseObject(sendBody.originateString, BaseResponse.class);
                ToastUtils.showShort(response.errmsg);

                // Any other errcode leaves the screen open after the toast, so the user can edit
                // the name and try again.
                if (response.errcode == 10061 || response.errcode == 10062) {
                    SocketRequests.requestMyInfo();
                    finish();
                }

            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_name;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
