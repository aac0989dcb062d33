/*
 * Password entry screen shared by adding and unbinding a bank card, chosen by the "type" extra. A
 * custom on-screen keyboard writes into mPwd, and when the password view reports completion the
 * password goes out through setPayPassword. The socket reply with action 1705 then either chains a
 * delete request for the card (unbind mode) or opens AddBankCard2Activity (add mode); a successful
 * 1704 reply broadcasts a bank-card refresh and closes the screen. initData must run before
 * initView because the titles depend on type, and initView before initListener because the grid
 * and key list are fetched there.
 */
package com.norlania.juyouba.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.widget.CustomPasswordInputView;
import com.valroro.pwd.widget.VirtualKeyboardView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class AddBankCard1Activity extends BaseActivity {

    @Bind(R.id.pwd)
    CustomPasswordInputView mPwd;

    @Bind(R.id.virtualKeyboardView)
    VirtualKeyboardView mVirtualKeyboardView;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    private int type; // 0: 解绑；1：绑定
    private Animation animIn;
    private Animation animOut;
    /**
     * Keyboard key labels indexed by grid position; the "name" entry of each map is the text
     * appended to the input.
     */
    private ArrayList<Map<String, String>> valueList;
    private GridView gridView;
    /**
     * Set only in unbind mode from the "id" extra and sent with deleteBankCard after the password
     * is accepted.
     */
    private String bankCardId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card1;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Only the exact value "add" selects add mode (1); a missing or any other value selects
        // unbind mode (0) and reads the card id.
        if ("add".equals(intent.getStringExtra("type"))) {
            type = 1;
        } else {
            type = 0;
            bankCardId = intent.getStringExtra("id");
        }
    }

    @Override
    public void initView() {
        if (1 == type) {
            setToolbarTitle(getString(R.string.add_bank_card));
            mTvTitle.setText(getString(R.string.add_bank_card));
        } else {
            setToolbarTitle(getString(R.string.unbind_bank_card));
            mTvTitle.setText(getString(R.string.unbind_bank_card));
        }

        // Both animations must be loaded before showKeyboard or hideKeyboard can run.
        initAnimations();

        valueList = mVirtualKeyboardView.getValueList();
        gridView = mVirtualKeyboardView.getGridView();
    }

    private void initAnimations() {
        animIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        animOut = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    @Override
    public void initListener() {
        // The window hint alone does not stop a focused EditText from opening the system keyboard,
        // so the reflective call below also turns off setShowSoftInputOnFocus on mPwd.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 设置软件盘不弹出
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            // set accessible to open it
            setShowSoftInputOnFocus.setAccessible(true);
            // set false so that the soft input keyboard wouldn't show up
            setShowSoftInputOnFocus.invoke(mPwd, false);
        } catch (Exception e) {
            // If the reflective call fails the error is only printed and setup continues, so the
            // system keyboard may appear on focus.
            e.printStackTrace();
        }

        // The keyboard's back area closes it with the same out-animation as the Back key.
        mVirtualKeyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 8 and 10 append their label unconditionally, e.g. tapping
                // position 3 after "12" appends valueList.get(3).get("name") to "12"; positions 9
                // and 11 are special-cased below.
                if (position < 11 && position != 9) { // 点击0~9按钮
                    String amount = mPwd.getText().toString().trim() + valueList.get(position).get("name");
                    mPwd.setText(amount);
                    // Moving the caret to the end keeps later appends and deletions at the tail of
                    // the text.
                    mPwd.setSelection(mPwd.getText().length());
                } else {
                    if (position == 9) { // 输入中不含"."时才追加该键
                        String amount = mPwd.getText().toString().trim();
                        if (!amount.contains(".")) {
                            amount += valueList.get(position).get("name");
                            mPwd.setText(amount);
                            mPwd.setSelection(mPwd.getText().length());
                        }
                    }
                    if (position == 11) { // 点击退格键
                        String amount = mPwd.getText().toString().trim();
                        // An empty input is left alone, so substring never receives a length of
                        // minus one.
                        if (amount.length() > 0) {
                            amount = amount.substring(0, amount.length() - 1);
                            mPwd.setText(amount);
                            mPwd.setSelection(mPwd.getText().length());
                        }
                    }
                }
            }
        });

        mPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input only opens the keyboard when it is hidden, so the in-animation
                // is not replayed on an open keyboard.
                if (mVirtualKeyboardView.getVisibility() != View.VISIBLE) {
                    showKeyboard();
                }
            }
        });

        mPwd.setOnCompleteListener(new CustomPasswordInputView.OnPasswordCompleteListener() {
            @Override
            public void onPasswordComplete(String password) {
                showWaitingDialog(getString(R.string.please_wait));
                // The same request is sent in both modes; what follows is decided when the 1705
                // reply arrives, based on type.
                SocketRequests.setPayPassword(password);
            }
        });
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        mVirtualKeyboardView.setFocusable(true);
        mVirtualKeyboardView.setFocusableInTouchMode(true);
        mVirtualKeyboardView.startAnimation(animIn);
        mVirtualKeyboardView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back first closes an open keyboard and consumes the event; only a Back press with
            // the keyboard hidden reaches the default handling.
            if (mVirtualKeyboardView.getVisibility() == View.VISIBLE) {
                hideKeyboard();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击空白区域 关闭键盘
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Whenever some view holds focus the touch is consumed, even if the keyboard is already
        // hidden, and super only sees touches with no focused view.
        if (null != this.getCurrentFocus()) {
            if (mVirtualKeyboardView.getVisibility() == View.VISIBLE) {
                hideKeyboard();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        mVirtualKeyboardView.setFocusable(false);
        mVirtualKeyboardView.setFocusableInTouchMode(false);
        // The out-animation starts before the view goes GONE.
        mVirtualKeyboardView.startAnimation(animOut);
        mVirtualKeyboardView.setVisibility(View.GONE);
    }

    @Override
    public void onReplyReceived(SendBody body) {
        super.onReplyReceived(body);

        // Action 1705 with errcode 10000 advances the flow; any other errcode shows errmsg and
        // clears the input for another attempt. A parse failure only logs, after the waiting
        // dialog is already hidden.
        if (1705 == body.action) {
            hideWaitingDialog();
            BaseResponse base;
            try {
                base = JsonManager.parseObject(body.originateString, BaseResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            if (10000 == base.errcode) {
                if (0 == type) {
                    // A new waiting dialog covers the delete request and is hidden when the 1704
                    // reply is handled below.
                    showWaitingDialog();
                    SocketRequests.deleteBankCard(bankCardId);
                } else {
                    jumpToActivity(AddBankCard2Activity.class);
                    // Finishing here leaves AddBankCard2Activity in place of this screen, so Back
                    // from there skips the password step.
                    finish();
                }
            } else {
                ToastUtils.showShort(base.errmsg);
                mPwd.setText("");
            }
        } else if (1704 == body.action) {
            hideWaitingDialog();
            BaseResponse base;
            try {
                base = JsonManager.parseObject(body.originateString, BaseResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            // Only success broadcasts the refresh and closes the screen; any other errcode just
            // leaves the dialog hidden and the screen open.
            if (10000 == base.errcode) {
                BroadcastManager.getInstance(mContext).sendAction("com.norlania.action_REFRESH_BANK_CARDS");
                finish();
            }
        }
    }
}
