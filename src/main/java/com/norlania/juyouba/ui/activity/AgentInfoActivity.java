/*
 * Shows the logged-in user's agency page. loadData sends an agency-info request over the socket
 * under a waiting dialog. onReplyReceived parses the reply with action 1102 and renders one of two
 * lazily inflated screens, the agent one when taxinfo.isagncy is 1 and the player one otherwise.
 * The same request is sent again when the UPDATE_AGENT broadcast arrives and after a successful
 * 1107 reply. The only state shared between the two screens is agentView and playerView, which
 * decide whether a stub still has to be inflated or only shown again.
 */
package com.norlania.juyouba.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.ConvertType;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.AgentInfoResponse;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;
import com.norlania.juyouba.widget.HorizontalProgressBarWithNumber;
import com.lqr.optionitemview.OptionItemView;

/**
 * There is no presenter; requests go out through SocketRequests and the answers come back only
 * through onReplyReceived.
 */
public class AgentInfoActivity extends BaseActivity {
    @Bind(R.id.viewStub_agent)
    ViewStub mViewStubAgent;
    @Bind(R.id.viewStub_player)
    ViewStub mViewStubPlayer;

    /**
     * Null until the matching stub is inflated. The show methods use null as the test for "not
     * inflated yet", because a ViewStub can be inflated only once and is gone from the hierarchy
     * afterwards.
     */
    private View agentView;
    private View playerView;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_info;
    }

    /**
     * The toolbar's right text opens CapsuleActivity; its click listener is set in initListener.
     */
    @Override
    public void initView() {
        setToolbarRightText(getString(R.string.agent_explain));
    }

    @Override
    public void loadData() {
        // The dialog stays up until a 1102 reply is handled in onReplyReceived.
        showWaitingDialog(UIUtils.getString(R.string.please_wait));
        SocketRequests.requestAgencyInfo();
    }

    @Override
    public void initListener() {
        mTvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(CapsuleActivity.class);
            }
        });

        // The receiver registered here is removed in finish under the same action string, so the
        // two calls form a pair.
        registerUpdateReceiver();
    }

    @Override
    public void finish() {
        // Unregistering is tied to finish, so no refresh broadcast is handled once the activity is
        // finishing.
        super.finish();
        unregisterUpdateReceiver();
    }

    private void registerUpdateReceiver() {
        // Receivers are keyed by the action string. Any sender has to use exactly this string, and
        // unregisterUpdateReceiver passes the same one to remove it.
        BroadcastManager.getInstance(this).registerReceiver("com.norlania.action.UPDATE_AGENT", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast triggers a full refetch. The reply is handled by the 1102 branch
                // below, which rebinds whichever screen matches the new data.
                showWaitingDialog(UIUtils.getString(R.string.please_wait));
                SocketRequests.requestAgencyInfo();
            }
        });
    }

    private void unregisterUpdateReceiver() {
        BroadcastManager.getInstance(this).unregisterReceiver("com.norlania.action.UPDATE_AGENT");
    }

    @Override
    public void onReplyReceived(SendBody message) {
        // The base handling runs first, so the base class still sees every reply before this
        // screen filters by action.
        super.onReplyReceived(message);
        if (1102 == message.action) {
            AgentInfoResponse response;
            try {
                // On a parse failure the error is only logged and the method returns at once,
                // before hideWaitingDialog is reached.
                response = JsonManager.parseObject(message.originateString, AgentInfoResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            // 10000 marks success. Any other code shows errmsg as a toast and leaves the screen as
            // it was.
            if (10000 == response.errcode) {
                bindAgentInfo(response.body);
            } else {
                ToastUtils.showShort(response.errmsg);
            }
            hideWaitingDialog();
        } else if (1107 == message.action) {
            // For 1107 the dialog is hidden before parsing. errmsg is toasted whatever the
            // outcome, and only the success code opens a new dialog and refetches.
            hideWaitingDialog();
            BaseResponse baseResponse;
            try {
                baseResponse = JsonManager.parseObject(message.originateString, BaseResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            ToastUtils.showShort(baseResponse.errmsg);
            // 绑定成功之后刷新个人信息信息
            if (10000 == baseResponse.errcode) {
                showWaitingDialog();
                SocketRequests.requestAgencyInfo();
            }
        }
    }

    private void bindAgentInfo(final AgentInfoResponse.BodyBean bean) {
        // Only the value 1 selects the agent screen. For example, 0 or 2 both show the player
        // screen.
        if (1 == bean.taxinfo.isagncy) {
            showAgentView(bean);
        } else {
            showPlayerView(bean);
        }
    }

    /**
     * On the first call the stub is inflated. On later calls the existing view is shown again; the
     * agent view, if any, is hidden either way.
     */
    private void showPlayerView(final AgentInfoResponse.BodyBean bean) {
        setToolbarTitle(getString(R.string.my_superior));
        if (null == playerView) {
            playerView = mViewStubPlayer.inflate();
        } else {
            playerView.setVisibility(View.VISIBLE);
        }
        if (null != agentView) {
            agentView.setVisibility(View.GONE);
        }

        // The avatar comes from the local database record for the cached user id, not from the
        // response. Only the superior's name and icon come from the reply.
        UserInfo userInfo = DBManager.getInstance().getUserInfo(UserCache.getId());
        ImageLoader.loadImage(mContext, userInfo.icon, (ImageView) playerView.findViewById(R.id.iv_avatar));
        ((TextView) playerView.findViewById(R.id.tv_id)).setText(getString(R.string.my_wechat_account) + UserCache.getId());

        final OptionItemView superiorView = (OptionItemView) playerView.findViewById(R.id.oiv_superior);
        // Glide loads the superior's icon asynchronously. The SimpleTarget sets the bitmap only
        // when it is ready, so the name appears before the image.
        superiorView.setRightText(bean.fuserinfo.name);
        Glide.with(mContext)
                .asBitmap()
                .load(bean.fuserinfo.icon)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        superiorView.setRightImage(resource);
                    }
                });
        superiorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the superior id equals the user's own id, the tap does nothing, so the user
                // never opens their own profile from here.
                if (bean.taxinfo.fid.equals(UserCache.getId())) {
                    return;
                }
                // 直接跳转个人信息
                UserInfo user = new UserInfo(bean.taxinfo.fid, bean.fuserinfo.name, bean.fuserinfo.icon);
                // The profile is opened with a UserInfo built only from the id, name and icon in
                // this response, passed as the "userInfo" extra.
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("userInfo", user);
                jumpToActivity(intent);
            }
        });
        // 当前收益
        playerView.findViewById(R.id.oiv_incomeDetail).setOnClickListener(v -> jumpToActivity(new Intent(mContext,
                IncomeDetailActivity.class).putExtra("fid", UserCache.getId()).putExtra("type", bean.taxinfo.isagncy)));
    }

    /**
     * Like showPlayerView: the agent view is inflated or shown again, and the player view, if any,
     * is hidden.
     */
    private void showAgentView(final AgentInfoResponse.BodyBean bean) {
        setToolbarTitle(getString(R.string.my_agent));
        if (null == agentView) {
            agentView = mViewStubAgent.inflate();
        } else {
            agentView.setVisibility(View.VISIBLE);
        }
        if (null != playerView) {
            playerView.setVisibility(View.GONE);
        }

        UserInfo userInfo = DBManager.getInstance().getUserInfo(UserCache.getId());
        // Each call of this method, including each refresh, sets all the click listeners again.
        // Every listener captures the latest bean, so taps after a refresh use the newest values.
        ImageLoader.loadImage(mContext, userInfo.icon, (ImageView) agentView.findViewById(R.id.iv_avatar));

        HorizontalProgressBarWithNumber progressBar = (HorizontalProgressBarWithNumber) agentView.findViewById(R.id.progressBar);
        // The bar gets the raw Integral value through setRealProgress as well as through
        // setProgress, against a maximum of maxIntegral.
        progressBar.setRealProgress(bean.taxinfo.Integral);
        progressBar.setMax(bean.taxinfo.maxIntegral);
        progressBar.setProgress(bean.taxinfo.Integral);

        ((TextView) agentView.findViewById(R.id.tv_level)).setText(getString(R.string.agent_level, bean.taxinfo.lvstr));

        final OptionItemView superiorView = (OptionItemView) agentView.findViewById(R.id.oiv_superior);
        // The superior's name and icon are filled in the same way as on the player screen.
        superiorView.setRightText(bean.fuserinfo.name);
        Glide.with(mContext)
                .asBitmap()
                .load(bean.fuserinfo.icon)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        superiorView.setRightImage(resource);
                    }
                });
        superiorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.taxinfo.fid.equals(UserCache.getId())) {
                    return;
                }
                // 直接跳转个人信息
                UserInfo user = new UserInfo(bean.taxinfo.fid, bean.fuserinfo.name, bean.fuserinfo.icon);
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("userInfo", user);
                jumpToActivity(intent);
            }
        });

        // 我的二维码
        agentView.findViewById(R.id.oiv_myQrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ExpandActivity gets the agent's QR code URL and a fixed title.
                Intent intent = new Intent(mContext, ExpandActivity.class);
                intent.putExtra("url", bean.taxinfo.qrcode);
                intent.putExtra("title", getString(R.string.agent_qrcode));
                jumpToActivity(intent);
            }
        });

        // 成为代理
        agentView.findViewById(R.id.oiv_player_become_agent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(AgentCheckActivity.class);
            }
        });

        // 永无止境
        agentView.findViewById(R.id.oiv_infinite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(InfiniteActivity.class);
            }
        });

        // 可兑换
        agentView.findViewById(R.id.ll_covertable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Income conversion takes lszsy as the total, lsdhjl as the amount already
                // converted and wallet as the amount still convertible. lszsy, lsdhjl and wallet
                // are also shown as plain text further down.
                Intent intent = new Intent(mContext, ConvertActivity.class);
                intent.putExtra("type", ConvertType.INCOME);
                intent.putExtra("all", bean.lszsy);
                intent.putExtra("done", bean.lsdhjl);
                intent.putExtra("can", bean.taxinfo.wallet);
                jumpToActivity(intent);
            }
        });

        // 已兑换
        agentView.findViewById(R.id.ll_converted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points conversion uses the same extras with the points fields: zjf as the total,
                // ydhjf as converted and kdhjf as convertible. kdhjf is also the text shown in
                // tv_converted.
                Intent intent = new Intent(mContext, ConvertActivity.class);
                intent.putExtra("type", ConvertType.JIFEN);
                intent.putExtra("all", bean.zjf);
                intent.putExtra("done", bean.ydhjf);
                intent.putExtra("can", bean.kdhjf);
                jumpToActivity(intent);
            }
        });

        // 兑换历史
        agentView.findViewById(R.id.ll_convertHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConvertHistoryActivity.class);
                // The history screen is opened for the current user's id.
                intent.putExtra("userid", UserCache.getId());
                jumpToActivity(intent);
            }
        });

        ((TextView) agentView.findViewById(R.id.tv_convertable)).setText(bean.taxinfo.wallet);
        ((TextView) agentView.findViewById(R.id.tv_converted)).setText(bean.kdhjf);
        ((TextView) agentView.findViewById(R.id.tv_converting)).setText(bean.freeze);
        ((TextView) agentView.findViewById(R.id.tv_convert_history)).setText(bean.lsdhjl);

        // 今日收益、昨日收益、历史收益
        ((TextView) agentView.findViewById(R.id.tv_today)).setText(bean.jrsy);
        ((TextView) agentView.findViewById(R.id.tv_yesterday)).setText(bean.zrsy);
        ((TextView) agentView.findViewById(R.id.tv_history)).setText(bean.lszsy);

        // 收益记录
        agentView.findViewById(R.id.ll_income).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Income records are a web page whose URL comes from the response, opened through
                // openWebView.
                openWebView(bean.syjlurl, getString(R.string.agent_income_record));
            }
        });

        // 充值记录
        agentView.findViewById(R.id.oiv_chargeRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AgentPlayerRecordActivity.class);
                // Charge and convert records open the same activity; only the type extra differs,
                // 0 or 1.
                intent.putExtra("type", 0);
                jumpToActivity(intent);
            }
        });

        // 兑换记录
        agentView.findViewById(R.id.oiv_convertRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AgentPlayerRecordActivity.class);
                intent.putExtra("type", 1);
                jumpToActivity(intent);
            }
        });

        // 下线玩家
        OptionItemView playerListView = (OptionItemView) agentView.findViewById(R.id.oiv_playerList);
        // The right-hand text formats yesterday's new player count zrxzwj into the yesterday_add
        // string.
        playerListView.setRightText(getString(R.string.yesterday_add, bean.zrxzwj));
        playerListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayerListActivity.class);
                intent.putExtra("type", 0);
                jumpToActivity(intent);
            }
        });

        // 下线代理
        OptionItemView agentListView = (OptionItemView) agentView.findViewById(R.id.oiv_agentList);
        agentListView.setRightText(getString(R.string.yesterday_add, bean.zrxzdl));
        agentListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AgentListActivity.class);
                // The player list is opened with type 0 and the agent list with type 1.
                intent.putExtra("type", 1);
                jumpToActivity(intent);
            }
        });

        // 查看收益
        agentView.findViewById(R.id.oiv_income).setOnClickListener(v -> jumpToActivity(IncomeActivity.class));

        // When the user is their own superior, the bind entry is hidden. Otherwise only a click
        // listener is set here, and nothing in this method makes the entry visible again.
        if (UserCache.getId().equals(bean.taxinfo.fid)) {
            agentView.findViewById(R.id.oiv_bindSelf).setVisibility(View.GONE);
        } else {
            // 绑定我的上级，但是自己是自己上级的时候不显示
            agentView.findViewById(R.id.oiv_bindSelf).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bind request is sent without a waiting dialog and without any argument
                    // from the bean.
                    SocketRequests.bindSuperior();
                }
            });
        }

    }

    /**
     * Opens WebViewActivity with the given url and title as the "url" and "title" extras.
     */
    private void openWebView(String url, String title) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        jumpToActivity(intent);
    }

}
