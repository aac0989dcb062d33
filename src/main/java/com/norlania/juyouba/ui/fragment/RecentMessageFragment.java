/*
 * Hosts the recent-conversation list and keeps it current. The RecentMessageFgPresenter owns the
 * list, and this fragment only decides when to call refreshConversations. It does so on
 * reloadData, on any incoming message that parses, on several socket replies, and on two local
 * broadcasts. A 1055 reply also opens a group SessionActivity with the returned history, but only
 * while the fragment is resumed and visible. The broadcast receivers are added from initListener
 * and removed in onDestroy.
 */
package com.norlania.juyouba.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.ReceiveEntity;
import com.norlania.juyouba.model.response.AccessGroupResponse;
import com.norlania.juyouba.model.response.CheckMemberResultResponse;
import com.norlania.juyouba.model.response.PublicNoticeResponse;
import com.norlania.juyouba.rx.RxSubscriber;
import com.norlania.juyouba.rx.RxTransformerHelper;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.activity.MainActivity;
import com.norlania.juyouba.ui.activity.SessionActivity;
import com.norlania.juyouba.ui.base.BaseFragment;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.RecentMessageFgPresenter;
import com.norlania.juyouba.ui.view.IRecentMessageFgView;
import com.norlania.juyouba.util.GsonUtils;
import com.lqr.recyclerview.LQRRecyclerView;

import rx.Observable;
import rx.functions.Func1;

public class RecentMessageFragment extends BaseFragment implements IRecentMessageFgView {


    @Bind(R.id.rvRecentMessage)
    LQRRecyclerView mRvRecentMessage;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onResume() {
        // Adds nothing to the base resume. The list is not refreshed here; that happens only
        // through reloadData and the events below.
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    @Override
    public void reloadData() {
        ((RecentMessageFgPresenter) mPresenter).refreshConversations();
    }

    @Override
    public void initListener() {
        registerReceivers();
    }

    @Override
    public void onMessageReceived(SendBody sendBody) {
        // Wraps the single message in an Observable so the JSON parse runs inside map, under the
        // schedulers that io_main applies, before the subscriber reacts.
        Observable.just(sendBody)
                .map(new Func1<SendBody, ReceiveEntity>() {
                    @Override
                    public ReceiveEntity call(SendBody sendBody) {
                        return GsonUtils.fromJson(sendBody.originateString, ReceiveEntity.class);
                    }
                }).compose(RxTransformerHelper.io_main())
                .subscribe(new RxSubscriber(getActivity()) {
                    @Override
                    public void onNext(Object o) {
                        // onNext receives the parsed ReceiveEntity, but its contents are never
                        // read. Any message that parses triggers a full conversation refresh.
                        onReceiveEntity((ReceiveEntity) o);
                    }

                    public void onReceiveEntity(ReceiveEntity entity) {
                        ((RecentMessageFgPresenter) RecentMessageFragment.this.mPresenter).refreshConversations();
                    }
                });
    }

    @Override
    public void onReplyReceived(SendBody body) {
        // A successful 2035 reply refreshes the list and also asks for the group list again.
        if (2035 == body.action) {
            // A parse failure or a null response is caught and logged, and the list stays as it
            // was.
            try {
                CheckMemberResultResponse response = JsonManager.parseObject(body
                        .originateString, CheckMemberResultResponse.class);
                // Other errcodes are ignored silently here, whereas the 1055 path shows errmsg in
                // a toast.
                if (response.errcode == 10000) {
                    ((RecentMessageFgPresenter) mPresenter).refreshConversations();
                    SocketRequests.requestGroups();
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        } else if (1019 == body.action || 1032 == body.action) {
            ((RecentMessageFgPresenter) mPresenter).refreshConversations();
        } else if (1055 == body.action) {
            ((MainActivity) getActivity()).refreshUnreadCount();
            // The unread count is refreshed for every 1055 reply. A session opens only if this
            // fragment is resumed and visible, so a 1055 that arrives while another tab is showing
            // does not open a chat.
            if (isResumed() && getUserVisibleHint()) {
                try {
                    AccessGroupResponse response = JsonManager.parseObject(body
                            .originateString, AccessGroupResponse.class);
                    if (response.errcode == 10000) {
                        // The session screen receives the group id as sessionId, the GROUP type
                        // code, kfId, the returned message list as parcelables under "content",
                        // and luckyNum under "luck".
                        Intent intent = new Intent(getActivity(), SessionActivity.class);
                        intent.putExtra("sessionId", response.body.groupid);
                        intent.putExtra("sessionType", SessionType.GROUP.getSessionType());
                        intent.putExtra("kfId", response.body.kfId);
                        intent.putParcelableArrayListExtra("content", response.body.msglist);
                        intent.putExtra("luck",response.body.luckyNum);
                        ((MainActivity) getActivity()).jumpToActivity(intent);
                    } else {
                        ToastUtils.showShort(response.errmsg);
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        } else if (1112 == body.action) {
            // For 1112, a parse failure returns early. Errcode 10000 refreshes the list, and other
            // codes do nothing.
            PublicNoticeResponse response = null;
            try {
                response = JsonManager.parseObject(body.originateString, PublicNoticeResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            if (10000 == response.errcode) {
                ((RecentMessageFgPresenter) mPresenter).refreshConversations();
            }
        }
    }

    private void registerReceivers() {
        // Clearing sessions also resets the host toolbar: subTitle is emptied, the subtitle view
        // is hidden, and the title goes back to the app name.
        BroadcastManager.getInstance(getActivity()).registerReceiver("com.norlania.action.CLEAR_SESSIONS", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((RecentMessageFgPresenter) mPresenter).refreshConversations();
                ((MainActivity) getActivity()).subTitle = "";
                ((MainActivity) getActivity()).getSubTitleView().setVisibility(View.GONE);
                ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.app_name));
            }
        });
        // An update broadcast only refreshes the list; its extras are not read.
        BroadcastManager.getInstance(getActivity()).registerReceiver("com.norlania.action.UPDATE_CONVERSATION", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((RecentMessageFgPresenter) mPresenter).refreshConversations();
            }
        });
    }

    private void unregisterReceivers() {
        // Uses the same two action strings that registerReceivers used.
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("com.norlania.action.CLEAR_SESSIONS");
        BroadcastManager.getInstance(getActivity()).unregisterReceiver("com.norlania.action.UPDATE_CONVERSATION");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_message;
    }

    protected RecentMessageFgPresenter createPresenter() {
        // Presenter creation and several reply handlers cast the host to MainActivity, so this
        // fragment needs that activity.
        return new RecentMessageFgPresenter((MainActivity) getActivity());
    }

    @Override
    public LQRRecyclerView getMessageRecyclerView() {
        // Exposes the bound list view to any code that holds this fragment as an
        // IRecentMessageFgView.
        return mRvRecentMessage;
    }
}
