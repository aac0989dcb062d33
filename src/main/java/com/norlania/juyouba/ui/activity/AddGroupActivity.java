/*
 * Screen for creating a group chat: the user names the group, picks one of six member-count tiers
 * and any games, sees the coin cost and submits over the socket. initData builds the game grid
 * adapter over the shared games list and fills it from the local database. onResume asks the
 * server for the game list, and the reply replaces that list, labels the tier buttons and selects
 * the first tier. Checking a tier or a game changes peopleNum, moneyPerPerson or selectedGames,
 * and each change recomputes totalMoney. The pay button sends these values, and a successful reply
 * refreshes the groups and closes the screen one second later.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.Game;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.GameListEntity;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.DialogHelper;
import com.norlania.juyouba.util.GsonUtils;
import com.norlania.juyouba.widget.LiumRadioGroup;
import com.norlania.juyouba.widget.NoScrollGridView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description <增群>.
 */
public class AddGroupActivity extends BaseActivity {

    @Bind(R.id.sv)
    ScrollView        mSv;
    @Bind(R.id.etGroupName)
    EditText          mEtGroupName;
    @Bind(R.id.rg_numOfPeople)
    LiumRadioGroup    mRgNumOfPeople;
    @Bind(R.id.gv_game)
    NoScrollGridView  mGvGame;
    @Bind(R.id.tv_addGroupMoney)
    TextView          mTvAddGroupMoney;
    @Bind(R.id.btn_addGroupPay)
    Button            mBtnAddGroupPay;
    @Bind(R.id.gv_peopleConfig)
    GridView          mGvPeopleConfig;
    @Bind(R.id.rb_10)
    RadioButton       mRb10;
    @Bind(R.id.rb_20)
    RadioButton       mRb20;
    @Bind(R.id.rb_50)
    RadioButton       mRb50;
    @Bind(R.id.rb_100)
    RadioButton       mRb100;
    @Bind(R.id.rb_200)
    RadioButton       mRb200;
    @Bind(R.id.rb_500)
    RadioButton       mRb500;
    private CommonAdapter<Game>                       gameAdapter;
    /**
     * Backs the grid adapter and is only changed in place (clear and addAll), so the adapter keeps
     * seeing the same list.
     */
    private List<Game>                                games         = new ArrayList<>();
    private List<GameListEntity.BodyBean.PeopleConfig> peopleConfigs = new ArrayList<>();
    /**
     * Sent as the member count. It stays 10 until a tier's handler overwrites it.
     */
    private int peopleNum     = 10;
    /**
     * Base cost of totalMoney before any game fees. It is taken from the checked tier's money.
     */
    private int moneyPerPerson = 100;
    /**
     * Stays 0 until updateTotalMoney first runs, so a submit before any tier or game change sends
     * 0.
     */
    private int totalMoney     = 0;
    /**
     * Keyed by adapter position, so checking the same row twice overwrites one entry and
     * unchecking removes it.
     */
    private HashMap<Integer, Game> selectedGames = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_group;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; requests go straight through SocketRequests and replies arrive in
        // onReplyReceived.
        return null;
    }

    @Override
    public void initView() {
        setToolbarTitle("新建群聊");
    }

    @Override
    public void initListener() {
        setScrollView(mSv);
        // Runs on every text change, so the pay button follows the name field live.
        RxTextView.afterTextChangeEvents(mEtGroupName)
                .subscribe(textViewAfterTextChangeEvent -> updatePayButtonState(textViewAfterTextChangeEvent));
        mBtnAddGroupPay.setOnClickListener(view -> createGroup(view));
    }

    private void updatePayButtonState(TextViewAfterTextChangeEvent event) {
        // A name made only of spaces counts as empty and disables the button.
        if (StringUtils.isEmpty(event.editable().toString().trim())) {
            mBtnAddGroupPay.setEnabled(false);
        } else {
            mBtnAddGroupPay.setEnabled(true);
        }
    }

    private void createGroup(View view) {
        // The outcome arrives later as an action 1016 reply in onReplyReceived.
        SocketRequests.createRoomWithGames(mEtGroupName.getText().toString().trim(), peopleNum, getSelectedGameIds(), totalMoney);
    }

    /**
     * The ids follow HashMap iteration order, not the order the games were checked. No selection
     * gives an empty array.
     */
    private String[] getSelectedGameIds() {
        ArrayList<String> gameIds = new ArrayList<>();
        for (Game game : selectedGames.values()) {
            gameIds.add(game.gameid);
        }
        return gameIds.toArray(new String[gameIds.size()]);
    }

    @Override
    public void initData() {
        loadLocalData();
    }

    private void loadLocalData() {
        initAdapter();
        loadGames();
    }

    private void loadGames() {
        // Observable.just evaluates getGames on the calling thread. Only delivery to updateGames
        // goes through the io and main schedulers.
        Observable.just(DBManager.getInstance().getGames())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stored -> updateGames(stored));
    }

    private void updateGames(List<Game> stored) {
        // A null or empty database result leaves the current list as it is, so an already shown
        // server list is not wiped.
        if (stored != null && stored.size() > 0) {
            games.clear();
            games.addAll(stored);
            if (gameAdapter != null) gameAdapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        // The guard makes repeat calls (such as after the 1030 reply) reuse the existing adapter
        // instead of resetting the grid.
        if (gameAdapter == null) {
            gameAdapter = new CommonAdapter<Game>(this, R.layout.item_add_group_game, games) {
                @Override
                protected void convert(ViewHolder holder, Game game, final int position) {
                    holder.setText(R.id.cb_item, game.name).setOnClickListener(R.id.cb_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The checkbox has already toggled when onClick runs, so isChecked
                            // gives the new state.
                            if (((CheckBox) view).isChecked()) {
                                selectedGames.put(position, games.get(position));
                            } else {
                                selectedGames.remove(position);
                            }
                            updateTotalMoney();
                        }
                    });
                }

                @Override
                public void onViewHolderCreated(ViewHolder holder, View convertView) {
                    super.onViewHolderCreated(holder, convertView);
                    AutoUtils.autoSize(convertView);
                }
            };
            mGvGame.setAdapter(gameAdapter);
        }
    }

    private void updateTotalMoney() {
        // Example: tier money 100 plus checked games costing 20 and 30 gives 150. peopleNum does
        // not enter the sum.
        totalMoney = moneyPerPerson;
        for (Game game : selectedGames.values()) {
            totalMoney += game.money;
        }
        mTvAddGroupMoney.setText("需要支付" + totalMoney + "金币");
    }

    @Override
    public void onReplyReceived(SendBody body) {
        // Replies with action 1016 are read as a BaseResponse, and errcode 10000 counts as
        // success.
        if (1016 == body.action) {
            try {
                BaseResponse baseResponse = GsonUtils.fromJson(body.originateString, BaseResponse.class);
                if (baseResponse.errcode == 10000) {
                    // Asking for the groups again lets other screens see the new group.
                    SocketRequests.requestGroups();
                    ToastUtils.showShort("建群申请已提交");
                    // 延迟再关闭
                    Observable.timer(1L, TimeUnit.SECONDS).subscribe(tick -> closeActivity(tick));
                } else {
                    ToastUtils.showShort(baseResponse.errmsg);
                }
            } catch (Exception e) {
                // Parse failures and null fields end up here and show the exception message to the
                // user.
                ToastUtils.showShort(e.getMessage());
                LogUtils.e(e.getMessage());
            }
        } else if (1030 == body.action) {
            try {
                // Replies with action 1030 carry the game list and the tier configuration.
                GameListEntity gameListEntity = JsonManager.parseObject(body.originateString, GameListEntity.class);
                if (gameListEntity.errcode == 10000) {
                    // 初始化游戏
                    games.clear();
                    games.addAll(gameListEntity.body.gamelist);
                    // This line needs gameAdapter to exist; initData creates it before onResume
                    // runs.
                    gameAdapter.notifyDataSetChanged();
                    initAdapter();
                    // 选项初始化
                    final List<GameListEntity.BodyBean.PeopleConfig> peopleConfig = gameListEntity.body.peopleconfig;
                    // peopleconfig needs at least six entries. A shorter list throws at the first
                    // missing index, and the catch only logs it, so the tier handler and default
                    // selection are never set up.
                    mRb10.setText(peopleConfig.get(0).num + "");
                    mRb20.setText(peopleConfig.get(1).num + "");
                    mRb50.setText(peopleConfig.get(2).num + "");
                    mRb100.setText(peopleConfig.get(3).num + "");
                    mRb200.setText(peopleConfig.get(4).num + "");
                    mRb500.setText(peopleConfig.get(5).num + "");
                    // The listener is installed before check so the default selection can pass
                    // through onPeopleConfigChecked and set the tier values and total.
                    mRgNumOfPeople.setOnCheckedChangeListener(
                            (group, checkedId) -> onPeopleConfigChecked(peopleConfig, group, checkedId));
                    // 默认选择第一项
                    mRgNumOfPeople.check(R.id.rb_10);
                }
            } catch (Exception e) {
                // Failures here are only logged, and no message is shown to the user.
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * The tick value is ignored; only the timer's firing matters.
     */
    private void closeActivity(Long tick) {
        ActivityUtils.finishActivity(this);
    }


    /**
     * Button n maps to peopleconfig index n in button order. For example, rb_50 reads index 2. The
     * (int) cast drops any fractional money, and an unknown id leaves the tier unchanged but still
     * recomputes the total.
     */
    final void onPeopleConfigChecked(List<GameListEntity.BodyBean.PeopleConfig> peopleConfig,
                                     LiumRadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_10:
                peopleNum = peopleConfig.get(0).num;
                moneyPerPerson = (int) peopleConfig.get(0).money;
                break;
            case R.id.rb_20:
                peopleNum = peopleConfig.get(1).num;
                moneyPerPerson = (int) peopleConfig.get(1).money;
                break;
            case R.id.rb_50:
                peopleNum = peopleConfig.get(2).num;
                moneyPerPerson = (int) peopleConfig.get(2).money;
                break;
            case R.id.rb_100:
                peopleNum = peopleConfig.get(3).num;
                moneyPerPerson = (int) peopleConfig.get(3).money;
                break;
            case R.id.rb_200:
                peopleNum = peopleConfig.get(4).num;
                moneyPerPerson = (int) peopleConfig.get(4).money;
                break;
            case R.id.rb_500:
                peopleNum = peopleConfig.get(5).num;
                moneyPerPerson = (int) peopleConfig.get(5).money;
                break;
            default:
                break;
        }
        updateTotalMoney();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so each 1030 reply reloads the games and resets the tier to the
        // first option.
        SocketRequests.requestGameList();
        DialogHelper.showWaitingDialog(mContext);
    }
}
