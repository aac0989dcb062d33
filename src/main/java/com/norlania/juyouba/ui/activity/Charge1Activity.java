/*
 * First step of the top-up flow: asks the server for the allowed payment methods, amounts and the
 * user's bank cards, then lets the user pick a method and, for bank-card payment, one card.
 * initData sends the request and shows a waiting dialog. onReplyReceived parses the reply, shows
 * only the radios the server lists, refills bankList and installs the next-button handler. The
 * radio listener records chargeType and swaps the list between empty and bankList, and the item
 * listener stores the chosen card's layout position. Next passes type, amounts, the reply body and
 * the chosen card to Charge2Activity.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.BankType;
import com.norlania.juyouba.constant.ChargeType;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.BankEntity;
import com.norlania.juyouba.model.response.ChargeInfoResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值第一页页面
 */

public class Charge1Activity extends BaseActivity {

    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.btn_next)
    Button mBtnNext;

    /**
     * Created in readIntentExtras and used by initView (header, setAdapter) and initListener, so
     * readIntentExtras must run before them.
     */
    private BaseQuickAdapter<BankEntity, BaseViewHolder> adapter;

    //    能提交，一定被选中了
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Null until a radio is checked; Next refuses to continue while it is empty, and
     * Charge2Activity.initView calls equals on it, so it must not arrive null.
     */
    private String chargeType;

    //    接入银行列表的集合
    private ArrayList<BankEntity> bankList;
    //   RecyclerView的头部布局
    private View headerView;
    //单选按钮的布局集合
    private RadioGroup rgChargeType;
    /**
     * Each option radio, and the divider line below it where one exists, is shown or hidden in
     * onReplyReceived by whether its code is in the reply's zfType list.
     */
    private RadioButton wxRadio;
    private RadioButton alipayRadio;
    private RadioButton bankRadio;
    private RadioButton bankTransferRadio;
    private RadioButton aliTransferRadio;

    private View wxLine;
    private View alipayLine;
    private View yhzzLine;
    private View zfbzzLine;
    /**
     * Heading above the card rows, visible only while the bank-card option is checked.
     */
    private TextView bankTitle;


    @Override
    protected BasePresenter createPresenter() {
        // No presenter: the request goes out through SocketRequests and the answer is handled in
        // onReplyReceived.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge1;
    }

    @Override
    public void readIntentExtras() {
//       初始化ArrayList 集合
        bankList = new ArrayList<>();

        // Starts with no data; rows appear only when the bank-card option hands it bankList.
        adapter = new BaseQuickAdapter<BankEntity, BaseViewHolder>(R.layout.item_change_charge_bankcard) {
            @Override
            protected void convert(BaseViewHolder helper, BankEntity item) {
                bindBankItem(helper, item);
            }

            protected void bindBankItem(BaseViewHolder helper, BankEntity item) {
//                    判断并加载银行卡
                for(BankType bankType : BankType.values()){
                    if (bankType.getBankid().equalsIgnoreCase(item.bankid)){
                        ImageLoader.loadImage(mContext.getApplicationContext(),
                                bankType.getLogo(),
                                (ImageView) helper.getView(R.id.iv_bank_logo));
                        helper.setText(R.id.tv_title, bankType.getName()+"(尾号"+item.bankCardId+")");

                        break;
                    }
                }

                // selectedPosition holds a layout position, which counts the header row, so it is
                // compared with getLayoutPosition; with one header the first card sits at layout
                // position 1.
                if (selectedPosition==helper.getLayoutPosition()){
                        helper.setImageResource(R.id.iv_radioButton,R.drawable.ic_charge_selected);
                }else{
                        helper.setImageResource(R.id.iv_radioButton,R.drawable.ic_charge_unselected);

                }

        }

        };

    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.change_charge));

//        初始化布局
        mRvList.setLayoutManager(new LinearLayoutManager(this));
//        从布局文件中,实例化充值第一页的Adapter的头部视图
        headerView = View.inflate(this, R.layout.activity_charge1_header, null);

//        拿到账号,其上的TextInputEditText
        TextInputEditText account = (TextInputEditText) headerView.findViewById(R.id.et_account);
//        TextInputEditText是不可编辑的
        account.setEnabled(false);
//        设置该TextInputEditText的显示值:用户的账号
        account.setText(UserCache.getId());

//       绑定控件，用户选择充值类型(第一页充值)
        rgChargeType = (RadioGroup) headerView.findViewById(R.id.rg_charge_type);
        wxRadio = (RadioButton) headerView.findViewById(R.id.rb_weixin);
        wxLine = headerView.findViewById(R.id.line_wx);
        alipayRadio = (RadioButton) headerView.findViewById(R.id.rb_alipay);
        alipayLine = headerView.findViewById(R.id.line_alipay);
        bankRadio = (RadioButton) headerView.findViewById(R.id.rb_bank);
        yhzzLine = headerView.findViewById(R.id.line_yhzz);
        bankTransferRadio = (RadioButton) headerView.findViewById(R.id.rb_bank_transfer);
        zfbzzLine = headerView.findViewById(R.id.line_zfbzz);
        aliTransferRadio = (RadioButton) headerView.findViewById(R.id.rb_ali_transfer);
        bankTitle = (TextView) headerView.findViewById(R.id.tv_bank_title);

        // The header carries the account field and the method radios, so it stays on screen even
        // when the card rows are emptied.
        adapter.addHeaderView(headerView);
        mRvList.setFocusableInTouchMode(false);
        mRvList.setAdapter(adapter);
        // Stays disabled until the first radio check in initListener enables it.
        mBtnNext.setEnabled(false);
    }

    @Override
    public void initListener() {

        rgChargeType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            /**
             * 监听 "yhk" 选择的是银行卡,
             *     "wx" 选择的是微信支付,"zfb" 选择的是支付宝支付
             */
            public void onCheckedChanged(RadioGroup group, int checkedId) {

//                根据用户选中的不同的单选框,显示出不同的布局界面
                KeyboardUtils.hideSoftInputByToggle(Charge1Activity.this);
                // Every change first hides the bank heading and empties the card rows; only the
                // bank-card case puts them back.
                bankTitle.setVisibility(View.GONE);
                adapter.setNewData(null);
                switch (checkedId) {
                    case R.id.rb_weixin:
                        chargeType = "wx";
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_alipay:
                        chargeType = "zfb";
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_bank_transfer:
                        chargeType = ChargeType.YHZZ.getType();
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_ali_transfer:
                        chargeType = ChargeType.ZFBZZ.getType();
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rb_bank:
//                        为chargeType 赋值,根据RadioButton的选择
                        chargeType = "yhk";
                        bankTitle.setVisibility(View.VISIBLE);

//                        根据第一页用户选择的银行卡列表进行数据适配,如果是ArrayList是空,则填充时,RecyclerView为空
                        adapter.setNewData(bankList);
//                        滚动到列表末尾
                        mRvList.smoothScrollToPosition(adapter.getData().size());
                        break;
                }
                // Any checked option enables Next, even bank card with no card chosen; that case
                // is stopped by the card prompt when Next is tapped.
                mBtnNext.setEnabled(true);
            }
        });
//            将数据适配器关联到该RecyclerView的时候,监听RecyclerView里的Item被点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
//                记录：被选中的RecyclerViewItem的索引值
                selectedPosition = adapter.getHeaderLayoutCount() + position;
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void initData() {
//       充值第一页:显示可用的充值方式  (网络数据获取)
        showWaitingDialog(getString(R.string.please_wait));
        SocketRequests.requestChargeInfo();
    }

    /**
     * SocketRequests.requestChargeInfo(); 请求,返回ChargeInfoResponse
     * 1.判断返回的错误吗,是否为正常的信息码10000
     * 2,  根据SocketRequests.requestChargeInfo(); 返回的数据进行UI的适配
     * 3,为按钮设置点击事件监听,获取到 SocketRequests.requestChargeInfo(); 返回的选中的数据
     * @param body
     */
    @Override
    public void onReplyReceived(SendBody body) {
        // The base handler runs for every reply, and the waiting dialog is hidden whatever the
        // action.
        super.onReplyReceived(body);
        hideWaitingDialog();
        // Only replies with action 1700 are parsed here; any other action is left to the base
        // class.
        if (1700 == body.action) {
            try {
                ChargeInfoResponse response = JsonManager.parseObject(body.originateString, ChargeInfoResponse.class);
                if (10000 == response.errcode) {
//                   获得充值方式的数据
                    List<String> zfType = response.body.zfType;
                    // Example: zfType ["wx","yhk"] shows WeChat and bank card and hides Alipay and
                    // both transfer options with their lines; the bank-card option has no line
                    // toggled here.
                    wxRadio.setVisibility(zfType.contains("wx") ? View.VISIBLE : View.GONE);
                    wxLine.setVisibility(zfType.contains("wx") ? View.VISIBLE : View.GONE);
                    alipayRadio.setVisibility(zfType.contains("zfb") ? View.VISIBLE : View.GONE);
                    alipayLine.setVisibility(zfType.contains("zfb") ? View.VISIBLE : View.GONE);
                    bankRadio.setVisibility(zfType.contains("yhk") ? View.VISIBLE : View.GONE);
                    bankTransferRadio.setVisibility(zfType.contains("yhzz") ? View.VISIBLE : View.GONE);
                    yhzzLine.setVisibility(zfType.contains("yhzz") ? View.VISIBLE : View.GONE);
                    aliTransferRadio.setVisibility(zfType.contains("zfbzz") ? View.VISIBLE : View.GONE);
                    zfbzzLine.setVisibility(zfType.contains("zfbzz") ? View.VISIBLE : View.GONE);


//                    获得用户接入的银行卡的数据
                    bankList.clear();
                    if (response.body.userBank != null && response.body.userBank.size() > 0)
                        bankList.addAll(response.body.userBank);

//                    根据用户选择的支付方式 进行不同的页面跳转
                    mBtnNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(chargeType)) {
                                ToastUtils.showShort("请选择支付方式");
                            } else {
                                Intent intent = new Intent(mContext, Charge2Activity.class);
                                intent.putExtra("type", chargeType);
                                intent.putStringArrayListExtra("money", response.body.zfPrice);
                                intent.putExtra("content", response.body);
                                // Stored before the bank check, so the url is saved even when the
                                // tap stops at the card prompt.
                                SPUtils.getInstance().put("url", response.body.url);

                                //判断支付方式
//                                如果是银行卡,
                                if (chargeType.equals(ChargeType.YHK.getType())) {
                                    //判断是否已选中银行卡
                                    if (selectedPosition == RecyclerView.NO_POSITION) {
                                        ToastUtils.showShort("请选择银行卡");
                                        return;
                                    }
                                    // Removes the header offset added in onItemClick to get the
                                    // data index back, e.g. 1 - 1 = 0 for the first card.
                                    intent.putExtra("bankCardId", adapter.getData().get(selectedPosition - adapter.getHeaderLayoutCount()));
                                }
                                jumpToActivity(intent);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Parse failures and missing fields land here and are only logged; the user sees
                // no message.
                LogUtils.e(e.getMessage());
            }
        }
    }

}
