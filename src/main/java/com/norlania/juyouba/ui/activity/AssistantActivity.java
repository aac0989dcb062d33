/*
 * Shows the list of public notices. initData resets the unread count of the conversation with id
 * "000000" and broadcasts an update. initView attaches an adapter over notices, loadData asks the
 * socket for the notices, and a 1112 reply replaces the adapter's data.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.Conversation;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.PublicNoticeEntity;
import com.norlania.juyouba.model.response.PublicNoticeResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.adapter.PublicNoticeAdapter;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;

import java.util.ArrayList;

public class AssistantActivity extends BaseActivity {

    @Bind(R.id.rv_list)
    RecyclerView mRvList;

    private ArrayList<PublicNoticeEntity> notices;
    private PublicNoticeAdapter adapter;

    /**
     * notices is created here so that it already exists when initView builds the adapter over it.
     */
    public AssistantActivity() {
        notices = new ArrayList<>();
    }

    @Override
    public void initData() {
        // Clears the unread count and saves it, then broadcasts UPDATE_CONVERSATION so that
        // listeners can refresh their conversation views.
        final Conversation conversation = DBManager.getInstance().findConversation("000000");
        conversation.unRedMessageCount = 0;
        conversation.save();
        BroadcastManager.getInstance(this).sendAction("com.norlania.action.UPDATE_CONVERSATION");
    }

    @Override
    public void initView() {
        setToolbarTitle("小助手");
        adapter = new PublicNoticeAdapter(notices);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        SocketRequests.requestPublicNotices();
    }

    @Override
    public void onReplyReceived(SendBody sendBody) {
        super.onReplyReceived(sendBody);
        // Only action 1112 is handled here. A parse failure is logged and dropped, and any errcode
        // other than 10000 is ignored without any message.
        if (1112 == sendBody.action) {

            PublicNoticeResponse response;
            try {
                response = JsonManager.parseObject(sendBody.originateString, PublicNoticeResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }

            // setNewData hands the reply's message list to the adapter in place of the initial
            // notices list.
            if (10000 == response.errcode) {
                // 正常
                adapter.setNewData(response.body.message);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assistant;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
