/*
 * Lets the user write a note for a friend request or a group join request and send it. The intent
 * supplies sessionId and sessionType, and the send button hands both to PostScriptAtPresenter.
 * That presenter is created with this activity and is given the message box through
 * getPostScriptEdit. A reply under action 1014 or 1018 shows the reply's errmsg and closes the
 * screen.
 */
package com.norlania.juyouba.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.PostScriptAtPresenter;
import com.norlania.juyouba.ui.view.IPostScriptAtView;
import com.norlania.juyouba.util.GsonUtils;

public class PostScriptActivity extends BaseActivity implements IPostScriptAtView {


    @Bind(R.id.btnToolbarSend)
    Button mBtnToolbarSend;
    @Bind(R.id.tv_top_message)
    TextView mTvTopMessage;
    @Bind(R.id.etMsg)
    EditText mEtMsg;
    @Bind(R.id.ibClear)
    ImageButton mIbClear;

    /**
     * 会话id
     */
    private String sessionId;
    /**
     * 1 表示请求添加好友；2 表示请求入群
     */
    private int sessionType;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void readIntentExtras() {
        sessionId = getIntent().getStringExtra("sessionId");
        // Defaults to 0 when the extra is absent; only the values 1 and 2 change the title in
        // initView.
        sessionType = getIntent().getIntExtra("sessionType", 0);
    }

    @Override
    public void initView() {
        mBtnToolbarSend.setVisibility(View.VISIBLE);
        // An empty or missing sessionId closes the screen before any title is set; any sessionType
        // other than 1 or 2 keeps the default title and top message.
        if (TextUtils.isEmpty(sessionId)) {
            finish();
            return;
        } else {
            if (1 == sessionType) {
                setToolbarTitle("朋友验证");
            } else if (2 == sessionType) {
                setToolbarTitle("入群申请");
                mTvTopMessage.setText(getString(R.string.postscript_group_tip));
            }
        }
    }

    @Override
    public void initListener() {
        mIbClear.setOnClickListener(view -> clearMessage(view));
        mBtnToolbarSend.setOnClickListener(view -> sendPostScript(view));
    }

    /**
     * 提交附言
     *
     */
    private void sendPostScript(View view) {
        ((PostScriptAtPresenter) mPresenter).sendRequest(sessionType, sessionId);
    }

    /**
     * 清空编辑框
     *
     */
    private void clearMessage(View view) {
        mEtMsg.setText("");
    }


    /**
     * Protected so a subclass can supply its own presenter; sendPostScript casts mPresenter to
     * PostScriptAtPresenter, so createPresenter must keep returning this object.
     */
    protected PostScriptAtPresenter newPresenter() {
        return new PostScriptAtPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_postscript;
    }

    @Override
    public EditText getPostScriptEdit() {
        return mEtMsg;
    }

    @Override
    public void onReplyReceived(SendBody body) {
        try {
            // Both actions are handled alike: errmsg is shown whatever the errcode, and the screen
            // closes. If parsing throws, the exception message is shown and logged, and the screen
            // stays open.
            if (1014 == body.action) {
                ToastUtils.showShort(GsonUtils.fromJson(body.originateString, BaseResponse.class).errmsg);
                finish();
            } else if (1018 == body.action) {
                ToastUtils.showShort(GsonUtils.fromJson(body.originateString, BaseResponse.class).errmsg);
                finish();
            }
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
            LogUtils.e(e.getMessage());
        }
    }
}
