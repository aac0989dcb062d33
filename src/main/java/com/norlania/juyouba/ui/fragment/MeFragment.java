/*
 * Shows a profile screen: avatar, name, account, a QR-card dialog, and rows for agent, wallet and
 * settings. A MeFgPresenter holds the current UserInfo. The fragment asks it to refresh on every
 * resume and whenever the "change_info_for_me" broadcast arrives. onReplyReceived stores the
 * UserInfo from a 1031 reply in that presenter and sets the agent row label. The click handlers
 * read the stored UserInfo and pass navigation to the host cast as MainActivity, so the fragment
 * only works inside that activity.
 */
package com.norlania.juyouba.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.UserInfoResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.activity.AgentInfoActivity;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.MyInfoActivity;
import com.norlania.juyouba.ui.activity.SettingActivity;
import com.norlania.juyouba.ui.activity.WalletActivity;
import com.norlania.juyouba.ui.activity.WalletPwdActivity;
import com.norlania.juyouba.ui.base.BaseFragment;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.MeFgPresenter;
import com.norlania.juyouba.ui.view.IMeFgView;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;
import com.norlania.juyouba.widget.CustomDialog;
import com.lqr.optionitemview.OptionItemView;

public class MeFragment extends BaseFragment implements IMeFgView {

    @Bind(R.id.oivAgent)
    OptionItemView mOivAgent;

    @Bind(R.id.llMyInfo)
    LinearLayout mLlMyInfo;
    @Bind(R.id.ivHeader)
    ImageView mIvHeader;
    @Bind(R.id.tvName)
    TextView mTvName;
    @Bind(R.id.tvAccount)
    TextView mTvAccount;
    @Bind(R.id.ivQRCordCard)
    ImageView mIvQRCordCard;

    @Bind(R.id.oivWallet)
    OptionItemView mOivWallet;

    @Bind(R.id.oivSetting)
    OptionItemView mOivSetting;

    private CustomDialog qrCodeDialog;

    /**
     * Each call builds a fresh MeFgPresenter through createPresenter rather than returning a
     * stored one.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * The presenter's user info is refreshed on every resume, not only when the fragment is first
     * shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MeFgPresenter) mPresenter).refreshUserInfo();
    }

    @Override
    public void initView(View view) {
    }

    /**
     * Like the other handlers, this casts getActivity() to MainActivity, so a tap throws
     * ClassCastException under any other host.
     */
    final void onMyInfoClick(View v) {
        ((MainActivity) getActivity()).jumpToActivity(MyInfoActivity.class);
    }

    @Override
    public void initListener() {
        mLlMyInfo.setOnClickListener(v -> onMyInfoClick(v));
        mIvQRCordCard.setOnClickListener(v -> onQrCodeClick(v));
        mOivWallet.setOnClickListener(v -> onWalletClick(v));
        mOivAgent.setOnClickListener(v -> onAgentClick(v));
        mOivSetting.setOnClickListener(v -> onSettingClick(v));
        // The receiver is added during listener setup and removed in onDestroy under the same
        // action name.
        registerReceiver();
    }

    final void onQrCodeClick(View v) {
        showQrCodeDialog();
    }

    final void onWalletClick(View v) {
        // paypsd decides the route: with a wallet password already set, the wallet opens directly;
        // otherwise the password screen comes first. Both screens get the same UserInfo under the
        // "content" key. Before the first profile reply there is no UserInfo, and the tap does
        // nothing.
        UserInfo userInfo = ((MeFgPresenter) mPresenter).getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (userInfo.paypsd) {
            Intent intent = new Intent(getActivity(), WalletActivity.class);
            intent.putExtra("content", ((MeFgPresenter) mPresenter).getUserInfo());
            ((MainActivity) getActivity()).jumpToActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), WalletPwdActivity.class);
            intent.putExtra("content", ((MeFgPresenter) mPresenter).getUserInfo());
            ((MainActivity) getActivity()).jumpToActivity(intent);
        }
    }

    final void onAgentClick(View v) {
        ((MainActivity) getActivity()).jumpToActivity(AgentInfoActivity.class);
    }

    final void onSettingClick(View v) {
        ((MainActivity) getActivity()).jumpToActivity(SettingActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver() in initListener(), so the presenter is not refreshed
        // after the fragment is gone.
        unregisterReceiver();
    }

    @Override
    public void onReplyReceived(SendBody body) {
        try {
            // Only action 1031 is handled here; any other reply is ignored.
            if (1031 == body.action) {
                UserInfoResponse response = JsonManager.parseObject(body
                        .originateString, UserInfoResponse.class);
                // Only errcode 10000 updates the profile; any other code shows the reply's errmsg
                // as a short toast.
                if (response.errcode == 10000) {
                    // A 10000 reply that has no body changes nothing.
                    if (response.body != null) {
                        UserInfo userInfo = response.body;
                        ((MeFgPresenter) mPresenter).setUserInfo(userInfo);
                        ((MeFgPresenter) mPresenter).showUserInfo();
                        // isagncy picks the agent row label: 0 gives my_superior and 1 gives
                        // my_agent. Any other value leaves the previous label in place.
                        if (userInfo.isagncy == 0) {
                            mOivAgent.setLeftText(getString(R.string.my_superior));
                        } else if(userInfo.isagncy == 1) {
                            mOivAgent.setLeftText(R.string.my_agent);
                        }
                    }
                } else {
                    ToastUtils.showShort(response.errmsg);
                }
            }
        } catch (Exception e) {
            // Any failure is logged by its message and the reply is dropped. This covers
            // unparsable JSON and the NullPointerException a null response raises.
            LogUtils.e(e.getMessage());
        }
    }

    private void showQrCodeDialog() {
        // the dialog is built once and reused afterwards
        if (qrCodeDialog == null) {
            // The card layout is inflated without a parent. Its ivHeader and tvName are looked up
            // in that layout, not in the fragment's own views that share those ids.
            View view = View.inflate(getActivity(), R.layout.include_qrcode_card, null);
            ImageView ivHeader = (ImageView) view.findViewById(R.id.ivHeader);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            ImageView ivQrCodeCard = (ImageView) view.findViewById(R.id.ivCard);
            TextView tvTip = (TextView) view.findViewById(R.id.tvTip);
            tvTip.setText(UIUtils.getString(R.string.qr_code_card_tip));

            // User data is read only while the dialog is built, so the card keeps the name and
            // images from the first open. If no UserInfo had arrived by then, those stay empty on
            // every later open.
            UserInfo userInfo = ((MeFgPresenter) mPresenter).getUserInfo();
            if (userInfo != null) {
                ImageLoader.loadImage(getActivity(), userInfo.icon, ivHeader);
                tvName.setText(userInfo.name);
                ImageLoader.loadImage(getActivity(), userInfo.qrcode, ivQrCodeCard);
            }
            // The field is set only after the content is filled in, so an exception above leaves
            // it null and the next tap rebuilds the dialog.
            qrCodeDialog = new CustomDialog(getActivity(), 300, 400, view, R.style.MyDialog);
        }
        qrCodeDialog.show();
    }

    private void registerReceiver() {
        // The receiver is keyed by the action string. Any broadcast with that string makes the
        // presenter refresh, and the Intent's extras are not read.
        BroadcastManager.getInstance(getActivity()).registerReceiver("change_info_for_me", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((MeFgPresenter) mPresenter).refreshUserInfo();
            }
        });
    }

    /**
     * Removes the receiver by the same string that registerReceiver used.
     */
    private void unregisterReceiver() {
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("change_info_for_me");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    protected MeFgPresenter createPresenter() {
        // The presenter receives the host as a MainActivity, so creating it fails outside that
        // activity.
        return new MeFgPresenter((MainActivity) getActivity());
    }

    @Override
    public ImageView getAvatarView() {
        // These three getters expose the bound avatar, name and account views to any code that
        // holds this fragment as an IMeFgView.
        return mIvHeader;
    }

    @Override
    public TextView getNameView() {
        return mTvName;
    }

    @Override
    public TextView getAccountView() {
        return mTvAccount;
    }
}
