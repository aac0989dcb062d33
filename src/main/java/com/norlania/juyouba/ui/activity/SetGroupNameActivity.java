/*
 * Lets the user rename a group. The group id from the launching intent selects the group, its
 * stored name fills the text field, and saving sends a rename request over the socket. Replies
 * come back through onReplyReceived. After a successful reply with action 1200 the code requests
 * the group detail. A successful reply with action 1032 then broadcasts two update actions and
 * hands the field's text back to the caller as the group_name result. The save button stays
 * disabled while the trimmed input is empty.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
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
import com.norlania.juyouba.db.model.GroupEntity;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.model.response.GroupResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.UIUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetGroupNameActivity extends BaseActivity {
    @Bind(R.id.btnToolbarSend)
    Button mBtnToolbarSend;
    @Bind(R.id.etName)
    EditText mEtName;
    /**
     * Read from the groupId extra in readIntentExtras. initView relies on it already being set and
     * closes the screen when it is null or empty. The load, rename and detail requests all use it.
     */
    private String groupId;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_name_set;
    }

    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
    }

    @Override
    public void initView() {
        // Without a group id there is nothing to load or rename, so the screen closes before the
        // toolbar is set up.
        if(TextUtils.isEmpty(groupId)) {
            finish();
            return;
        }

        setToolbarTitle("群名片");
        mBtnToolbarSend.setVisibility(View.VISIBLE);
        mBtnToolbarSend.setText(UIUtils.getString(R.string.save));
    }

    @Override
    public void loadData() {
        // The lookup result is delivered on the main thread, because showGroupName writes to the
        // views.
        Observable.just(DBManager.getInstance().getGroup(groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(group -> showGroupName(group));
    }

    private void showGroupName(GroupEntity group) {
        // A missing group leaves the field empty and the button in whatever enabled state it
        // already had.
        if (group != null) {
            mEtName.setText(group.groupinfo.name);
            // Puts the cursor after the last character, for example index 4 for a four-character
            // name, so typing appends.
            mEtName.setSelection(group.groupinfo.name.length());
            mBtnToolbarSend.setEnabled(group.groupinfo.name.length() > 0);
        }
    }

    @Override
    public void initListener() {
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads and trims the field rather than using s, so input of only spaces such as "
                // " keeps saving disabled.
                mBtnToolbarSend.setEnabled(mEtName.getText().toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mBtnToolbarSend.setOnClickListener(view -> saveGroupName(view));
    }

    /**
     * 保存修改
     */
    private void saveGroupName(View view) {
        // Trimmed again here; an empty result sends nothing and shows no dialog.
        String newName = mEtName.getText().toString().trim();
        if (!TextUtils.isEmpty(newName)) {
            // The waiting dialog stays up until a reply with action 1200 or 1032 arrives and hides
            // it.
            showWaitingDialog(UIUtils.getString(R.string.please_wait));
            SocketRequests.renameGroup(groupId, newName);
        }
    }

    @Override
    public void onReplyReceived(SendBody replyBody) {
        // The base class sees every reply first. Only actions 1200 and 1032 are handled here, and
        // any other action is ignored.
        super.onReplyReceived(replyBody);
        if(1200 == replyBody.action) {
            hideWaitingDialog();
            BaseResponse baseResponse = null;
            try {
                baseResponse = JsonManager.parseObject(replyBody.originateString, BaseResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                // On a parse failure the dialog is already hidden, and no toast or follow-up
                // request happens.
                return;
            }

            // The server's message is shown whatever the errcode is.
            ToastUtils.showShort(baseResponse.errmsg);

            if(10000 == baseResponse.errcode) {
                // On errcode 10000 a second waiting dialog covers the detail request. The 1032
                // branch hides it.
                showWaitingDialog();

                SocketRequests.requestGroupDetail(groupId);
            }
        } else if(1032 == replyBody.action) {
            hideWaitingDialog();

            GroupResponse groupResponse = null;
            try {
                groupResponse = JsonManager.parseObject(replyBody.originateString, GroupResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }

            // Any other errcode leaves the screen open with the dialog hidden and no toast.
            if(10000 == groupResponse.errcode) {
                BroadcastManager.getInstance(mContext).sendAction("com.norlania.action.UPDATE_CONVERSATION");
                BroadcastManager.getInstance(this).sendAction("update_current_session_name");

                Intent data = new Intent();
                // The text is read from the field when this reply arrives, not taken from the
                // value sent in the rename request.
                data.putExtra("group_name", getInputText(mEtName));
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
