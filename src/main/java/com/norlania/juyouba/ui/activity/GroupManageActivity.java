/*
 * Manages one group passed in through the "data" extra. It shows whether members may add users and
 * links to the join-request list. Toggling the switch shows a waiting dialog and sends the new
 * option for the group. The action 1117 reply hides the dialog. If it reports errcode 10000, the
 * new value is stored in the local database; otherwise the switch goes back to the stored value.
 */
package com.norlania.juyouba.ui.activity;

import android.widget.CompoundButton;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.GroupInfo;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.kyleduo.switchbutton.SwitchButton;

public class GroupManageActivity extends BaseActivity {

    /**
     * Holds the last confirmed state. addUserPower changes here only after a successful reply, and
     * the failure path restores the switch from this value.
     */
    private GroupInfo groupInfo;

    @Bind(R.id.sb_addPower)
    SwitchButton mSbAddPower;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_manage;
    }

    @Override
    public void readIntentExtras() {
        groupInfo = getIntent().getParcelableExtra("data");
        // Without group data the activity finishes, but initView still dereferences groupInfo on
        // this path.
        if (groupInfo == null) {
            finish();
        }
    }

    @Override
    public void initView() {
        setToolbarTitle("群管理");
        setToolbarRightText(getString(R.string.group_check));
        // Called before initListener sets the change listener, so setting the initial state sends
        // no request.
        mSbAddPower.setChecked(groupInfo.addUserPower);
    }

    @Override
    public void initListener() {
        // Opens the join-request screen without passing this group's data.
        setToolbarRightListener(v -> jumpToActivity(GroupCheckActivity.class));
        mSbAddPower.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The dialog stays up until the action 1117 reply arrives, which hides it.
                showWaitingDialog();
                SocketRequests.setGroupOption(groupInfo.groupid, isChecked ? 1 : 0);
            }
        });
    }

    @Override
    public void onReplyReceived(SendBody message) {
        // The base class handles the message first, before the action 1117 check.
        super.onReplyReceived(message);
        if (1117 == message.action) {
            hideWaitingDialog();
            BaseResponse response = null;
            try {
                response = JsonManager.parseObject(message.originateString, BaseResponse.class);
            } catch (Exception ex) {
                LogUtils.e(ex.getMessage());
                // On a parse failure the dialog is already hidden, the switch keeps its new
                // position, and nothing is stored.
                return;
            }
            // The switch's current state is saved only on success; on failure the switch goes back
            // to the stored value, without sending a request.
            if (10000 == response.errcode) {
                // Reads the switch rather than the reply, because the reply carries only the error
                // code and message.
                groupInfo.addUserPower = mSbAddPower.isChecked();
                DBManager.getInstance().saveGroupInfo(groupInfo);
            } else {
                mSbAddPower.setCheckedNoEvent(groupInfo.addUserPower);
                ToastUtils.showShort(response.errmsg);
            }
        }
    }
}
