/*
 * Second step of creating a group chat: it asks the socket for the game list, shows the games in a
 * checkable list and lets the user type a group name. It then sends a create-group request with
 * the members passed in by the previous screen. Replies come back through onReplyReceived and are
 * told apart by action code: one fills the adapter, the other decides where to navigate. Checked
 * games live in a map keyed by list position, which the click listener writes and bindGameItem
 * reads. The map and adapter must exist before any item is bound or clicked.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.db.model.Game;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.GameListEntity;
import com.norlania.juyouba.model.response.CreateGroupResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import rx.functions.Action1;

/**
 * 创建群组2
 */
public class CreateGroup2Activity extends BaseActivity {

    @Bind(R.id.et)
    EditText mEt;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.btn_ok)
    Button mBtnOk;
    /**
     * 选定的成员
     */
    private ArrayList<String> selectedMembers;
    /**
     * Read from the "type" extra; after a successful create it selects which screens are closed or
     * opened.
     */
    private SessionType sessionType;
    /**
     * Built in initView and used by initListener and onReplyReceived, so both depend on initView
     * having run first.
     */
    private BaseQuickAdapter<Game, BaseViewHolder> gameAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_group2;
    }

    // list position -> gameid of the checked games
    private HashMap<Integer, String> checkedGameIds;

    @Override
    public void initData() {
        // May be null when the previous screen sent no "selectedMember" extra; it is passed on to
        // createGroup as is.
        selectedMembers = getIntent().getStringArrayListExtra("selectedMember");
        sessionType = (SessionType) getIntent().getSerializableExtra("type");
        checkedGameIds = new HashMap<>();
    }

    @Override
    public void initView() {
        setToolbarTitle("建立群聊");
        mRv.setLayoutManager(new LinearLayoutManager(this));
        gameAdapter = new BaseQuickAdapter<Game, BaseViewHolder>(R.layout.item_create_group2) {

            @Override
            protected void convert(BaseViewHolder helper, Game item) {
                // Delegates so that the checkbox state comes from checkedGameIds at bind time.
                bindGameItem(helper, item);
            }
        };
        mRv.setAdapter(gameAdapter);
    }

    @Override
    public void loadData() {
        // The waiting dialog stays up until the action 1030 reply is handled in onReplyReceived.
        showWaitingDialog();
        SocketRequests.requestGameList();
    }

    @Override
    public void initListener() {
        RxTextView.textChanges(mEt).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // The button is enabled only while the trimmed name is non-empty, so typing just "
                // " keeps it disabled.
                mBtnOk.setEnabled(!TextUtils.isEmpty(charSequence.toString().trim()));
            }
        });
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each click toggles the entry: the first click stores the game's id under its
                // position, the next removes it. notifyItemChanged then rebinds the row so its
                // checkbox matches the map.
                if (checkedGameIds.containsKey(position)) {
                    checkedGameIds.remove(position);
                } else {
                    // Keys are adapter positions rather than game ids, so they describe the list
                    // exactly as it is currently loaded.
                    checkedGameIds.put(position, ((Game) adapter.getData().get(position)).gameid);
                }
                adapter.notifyItemChanged(position);
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitingDialog("正在发起群聊");
                // Sends the trimmed-input helper's text as the group name together with the member
                // list from initData.
                SocketRequests.createGroup(getInputText(mEt), selectedMembers);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReplyReceived(SendBody message) {
        super.onReplyReceived(message);
        // Action 1030 carries a GameListEntity payload; the dialog is hidden before parsing, so a
        // parse failure still dismisses it.
        if (1030 == message.action) {
            hideWaitingDialog();
            GameListEntity entity;
            try {
                entity = JsonManager.parseObject(message.originateString, GameListEntity.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            // Only errcode 10000 replaces the adapter data; any other code leaves the list
            // unchanged and shows no message.
            if (10000 == entity.errcode) {
                gameAdapter.setNewData(entity.body.gamelist);
            }
        } else if (1016 == message.action) {
            hideWaitingDialog();
            CreateGroupResponse response;
            try {
                response = JsonManager.parseObject(message.originateString, CreateGroupResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            // The server message is toasted whether or not the request succeeded.
            ToastUtils.showShort(response.errmsg);
            if (10000 == response.errcode) {
                // Started from a private chat, every activity except MainActivity is finished and
                // the new group opens in SessionActivity. Started from a group,
                // CreateGroupActivity and this screen close; for any other type nothing navigates.
                if (SessionType.PRIVATE == sessionType) {
                    ActivityUtils.finishOtherActivities(MainActivity.class);
                    Intent intent = new Intent(mContext, SessionActivity.class);
                    intent.putExtra("sessionId", response.body.groupid);
                    intent.putExtra("sessionType", SessionType.GROUP.getSessionType());
                    startActivity(intent);
                } else if (SessionType.GROUP == sessionType) {
                    ActivityUtils.finishActivity(CreateGroupActivity.class);
                    finish();
                }
            }
        }
    }

    private void bindGameItem(BaseViewHolder helper, Game item) {
        helper.setText(R.id.tv, item.name);
        // Uses the layout position, the same key the click listener stores, to decide whether the
        // box is checked.
        helper.setChecked(R.id.cb, checkedGameIds.containsKey(helper.getLayoutPosition()));
    }
}
