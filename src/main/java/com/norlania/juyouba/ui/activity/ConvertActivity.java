/*
 * Lets the user convert one of three balances, chosen by the ConvertType extra: JIFEN, INCOME or
 * WALLET. It shows the total, converted and convertable amounts taken from the intent, and for
 * INCOME and WALLET it also offers a payout target through the radio group, either a bound bank
 * card from a list or an uploaded QR code image. The convert button's enabled state is recomputed
 * by combineLatest over three sources: the bank selection subject, the amount text and a hidden
 * TextView that holds the uploaded QR code URL. Submitting asks for a password and sends a socket
 * request. Replies come back through onReplyReceived keyed by action number, and they refresh
 * amounts, refill the bank card list or show the server message. initData must run before initView
 * and initListener, because both switch on convertType.
 */
package com.norlania.juyouba.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.ApiRetrofit;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.BankType;
import com.norlania.juyouba.constant.ConvertType;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.BankEntity;
import com.norlania.juyouba.model.response.AgentInfoResponse;
import com.norlania.juyouba.model.response.BankCardListResponse;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.model.response.UploadImgResponse;
import com.norlania.juyouba.model.response.WalletResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.CashierInputFilter;
import com.norlania.juyouba.util.DialogHelper;
import com.norlania.juyouba.util.ImageLoader;
import com.lqr.optionitemview.OptionItemView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ConvertActivity extends BaseActivity {

    @Bind(R.id.oiv_all)
    OptionItemView mOivAll;
    @Bind(R.id.tv_convertable)
    TextView mTvConvertable;
    @Bind(R.id.tv_converted)
    TextView mTvConverted;
    @Bind(R.id.rb_bank)
    RadioButton mRbBank;
    @Bind(R.id.rb_qrcode)
    RadioButton mRbQrcode;
    @Bind(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @Bind(R.id.et_convert)
    EditText mEtConvert;
    @Bind(R.id.tv_qrcode)
    TextView mTvQrcode;
    @Bind(R.id.tv_message)
    TextView mTvMessage;
    @Bind(R.id.btn_convert)
    Button mBtnConvert;
    @Bind(R.id.tv_i_convert)
    TextView mTvIConvert;
    @Bind(R.id.ll_canAndDone)
    LinearLayout mLlCanAndDone;
    @Bind(R.id.iv_qCode)
    ImageView mIvQCode;
    @Bind(R.id.ll_qCode)
    LinearLayout mLlQCode;
    @Bind(R.id.tv_convertableTitle)
    TextView mTvConvertableTitle;
    @Bind(R.id.lv_bankCardList)
    ListView mLvBankCardList;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.tv_convertedTitle)
    TextView mTvConvertedTitle;

    /**
     * Comes from the "type" extra. It selects the titles and visible views, the limit used in
     * validation and which socket request is sent.
     */
    private ConvertType convertType;
    /**
     * Kept as the strings received from extras or replies and parsed only inside the validation
     * lambda. Because the lambda reads these fields on every emission, a reply that updates them
     * changes the limit for the next check.
     */
    private String allAmount, convertedAmount, convertableAmount;
    /**
     * 0 means pay to the selected bank card and 2 means pay to the uploaded QR code. It is passed
     * unchanged to submitWithdraw and starts at 0 before any radio change.
     */
    private int payMode;
    /**
     * Created in code and not placed in the layout here. It only holds the uploaded QR code URL so
     * that RxTextView can observe its changes as the third validation source.
     */
    private TextView qrCodeText;
    /**
     * Carries the selected bank card index into the validation. combineLatest emits nothing until
     * each source has emitted once, which is why it is seeded below.
     */
    private PublishSubject<Integer> bankSelectSubject;
    /**
     * Stays null for JIFEN because loadData only creates it for the other types. The adapter is
     * built on this same list instance, so replies must refill it rather than replace it.
     */
    private List<BankEntity> bankCards;
    /**
     * Position in bankCards of the chosen card, with -1 meaning none. In payMode 0 the button
     * stays disabled while it is -1, and showPasswordDialog depends on that before indexing
     * bankCards.
     */
    private int selectedBankIndex = -1;
    private CommonAdapter<BankEntity> bankCardAdapter;

    /**
     * This screen sends its requests directly through SocketRequests and receives replies in
     * onReplyReceived, so no presenter is created.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convert;
    }

    /**
     * Removes the broadcast receiver that initListener registered, after the base finish has run.
     */
    @Override
    public void finish() {
        super.finish();
        unregisterBankCardReceiver();
    }

    @Override
    public void initData() {
        // Reads the "type", "all", "done" and "can" extras. A missing amount extra leaves its
        // field null, and validation then fails on parsing and keeps the button disabled.
        Intent intent = getIntent();
        convertType = (ConvertType) intent.getSerializableExtra("type");
        allAmount = intent.getStringExtra("all");
        convertedAmount = intent.getStringExtra("done");
        convertableAmount = intent.getStringExtra("can");
    }

    @Override
    public void initView() {
        setScrollView(mScrollView);
        mOivAll.setRightText(allAmount);
        mTvConverted.setText(convertedAmount);
        mTvConvertable.setText(convertableAmount);
        qrCodeText = new TextView(mContext);
        qrCodeText.setText("");
        // convertType must be non-null here, since a switch on a null enum throws
        // NullPointerException.
        switch (convertType) {
            case JIFEN:
                setToolbarTitle("我的积分");
                mOivAll.setLeftText("总积分");
                mTvConvertedTitle.setText("已兑换积分");
                mTvConvertableTitle.setText("可兑换积分");
                mTvIConvert.setText("我要兑换积分");
                // JIFEN has no payout target, so the radio group, card list and QR code area are
                // hidden and only the message is shown.
                mRadioGroup.setVisibility(View.GONE);
                mLvBankCardList.setVisibility(View.GONE);
                mLlQCode.setVisibility(View.GONE);
                mTvMessage.setVisibility(View.VISIBLE);
                break;
            case INCOME:
                setToolbarTitle("我的收益");
                mOivAll.setLeftText("总收益");
                mTvIConvert.setText("我要兑换收益");
                mTvConvertedTitle.setText("已兑换收益");
                mTvConvertableTitle.setText("可兑换收益");
                mRadioGroup.setVisibility(View.VISIBLE);
                mLvBankCardList.setVisibility(View.GONE);
                mLlQCode.setVisibility(View.VISIBLE);
                break;
            case WALLET:
                setToolbarTitle("我的零钱");
                mOivAll.setLeftText("可兑换零钱");
                // WALLET hides the converted and convertable block. Its single figure in mOivAll,
                // allAmount, is also the limit used in validation.
                mLlCanAndDone.setVisibility(View.GONE);
                mTvIConvert.setText("我要兑换零钱");
                mRadioGroup.setVisibility(View.VISIBLE);
                mLvBankCardList.setVisibility(View.GONE);
                mLlQCode.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {
        // Bank cards are only fetched when a payout target exists. The reply arrives as action
        // 1701 and fills bankCards.
        if (convertType != ConvertType.JIFEN) {
            bankCards = new ArrayList<>();
            //查询已绑定银行卡
            SocketRequests.requestBindCardInfo();
        }
    }

    @Override
    public void initListener() {
        mEtConvert.setFilters(new InputFilter[]{new CashierInputFilter()});
        SPUtils.getInstance().getString("bankAccount");
        SPUtils.getInstance().getString("bankName");
        // Created for every type, including JIFEN, because combineLatest below always subscribes
        // to it.
        bankSelectSubject = PublishSubject.create();
        if (convertType != ConvertType.JIFEN) {
            // checkedChanges emits the currently checked id as soon as it is subscribed and again
            // on every change, so payMode and the visible target are set right away.
            RxRadioGroup.checkedChanges(mRadioGroup).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer checkedId) {
                    handleCheckedChange(checkedId);
                }

                private void handleCheckedChange(Integer checkedId) {
                    switch (checkedId) {
                        //兑换到银行卡
                        case R.id.rb_bank:
                            // With no cards loaded yet, the user is offered the bind-card screen.
                            // The group is then switched back to the QR option, which re-enters
                            // this handler through the rb_qrcode case and sets payMode to 2.
                            if (bankCards.size() == 0) {//还没有绑定银行卡;
                                //弹框询问是否去银行卡绑定页面
                                showMaterialDialog(null, "请先绑定银行卡！", "前往绑定", getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideMaterialDialog();
                                        Intent intent = new Intent(mContext, AddBankCard1Activity.class);
                                        intent.putExtra("type", "add");
                                        jumpToActivity(intent);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hideMaterialDialog();
                                    }
                                });
                                mRadioGroup.check(R.id.rb_qrcode);
                            } else {
                                refreshBankCardList();
                                payMode = 0;
                                mLvBankCardList.setVisibility(View.VISIBLE);
                                mLlQCode.setVisibility(View.GONE);
                                // Setting the same text again makes the text-change source emit,
                                // so combineLatest re-runs the check with the new payMode. payMode
                                // is a plain field and would not trigger a check by itself.
                                qrCodeText.setText(qrCodeText.getText());
                            }
                            break;
                        //兑换到二维码
                        case R.id.rb_qrcode:
                            payMode = 2;
                            qrCodeText.setText(qrCodeText.getText());
                            mLvBankCardList.setVisibility(View.GONE);
                            mLlQCode.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        //点击上传二维码
        mLlQCode.setOnClickListener(v -> pickQrCodeImage(v));
        Observable<CharSequence> convertObservable = RxTextView.textChanges(mEtConvert);
        Observable<CharSequence> qrCodeObservable = RxTextView.textChanges(qrCodeText);
        // Result of the check: an empty amount gives false. An amount that fails to parse or
        // exceeds the limit gives false, and the limit case also shows a toast on each such
        // emission. Otherwise JIFEN gives true, payMode 0 needs a selected card and payMode 2
        // needs a non-empty QR code URL. For example, WALLET with allAmount "50" and input "60"
        // shows the toast and disables the button, while input "50" passes, because only a
        // strictly larger amount fails.
        Observable.combineLatest(bankSelectSubject, convertObservable, qrCodeObservable, (index, convertNumber, qrText) -> {
            boolean hasConvertNumber = !TextUtils.isEmpty(convertNumber);
            boolean hasQText = !TextUtils.isEmpty(qrText);
            if (!hasConvertNumber) {
                return false;
            }
            try {
                Double convert = Double.valueOf(convertNumber.toString());
                // Double.valueOf throws for a null or malformed amount, and the catch below turns
                // that into a disabled button.
                Double canConvert = convertType == ConvertType.WALLET ? Double.valueOf(allAmount) : Double.valueOf(convertableAmount);
                if (convert > canConvert) {
                    ToastUtils.showShort("余额不足");
                    return false;
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return false;
            }
            if (convertType != ConvertType.JIFEN) {
                if (payMode == 0) {
                    return index == -1 ? false : true;
                } else if (2 == payMode) {
                    return hasQText;
                }
                return false;
            } else {
                return true;
            }
        }).subscribe(enabled -> setConvertButtonEnabled(enabled));
        // Seeds the subject with -1 so all three sources have emitted and the initial button state
        // is computed. Without this, the button state would never be set.
        bankSelectSubject.onNext(selectedBankIndex);
        //点击确认按钮
        mBtnConvert.setOnClickListener(v -> showPasswordDialog(v));
        // Paired with unregisterBankCardReceiver in finish.
        registerBankCardReceiver();
    }

    //打开图片选择器，结果在onActivityResult中处理
    private void pickQrCodeImage(View v) {
        // Single-image selection with camera and crop. The request code 1000 is what
        // onActivityResult checks.
        ImageSelector.builder()
                .useCamera(true)
                .setCrop(true)
                .setSingle(true)
                .setViewImage(true)
                .start(this, 1000);
    }

    private void setConvertButtonEnabled(Boolean enabled) {
        mBtnConvert.setEnabled(enabled);
    }

    private void showPasswordDialog(View v) {
        KeyboardUtils.showSoftInput((Activity) mContext);
        mEtConvert.clearFocus();
        // The amount text is passed to the dialog as its last argument. When the password is
        // complete, the request sent depends on convertType and the waiting dialog stays up until
        // the matching reply hides it.
        DialogHelper.showPasswordDialog(this, new DialogHelper.PasswordInputListener() {
            @Override
            public void onInputComplete(String password) {
                //隐藏键盘
                KeyboardUtils.hideSoftInputByToggle((Activity) mContext);
                showWaitingDialog();
                DialogHelper.dismissPasswordDialog();
                switch (convertType) {
                    case JIFEN://兑换积分
                        SocketRequests.bindAccount(getInputText(mEtConvert), password);
                        break;
                    case INCOME://兑换收益
                        // The payout target is the QR code URL in payMode 2 and otherwise the id
                        // of the selected card. The last argument is 1 for INCOME and 2 for
                        // WALLET.
                        SocketRequests.submitWithdraw(null, payMode == 2 ? getInputText(qrCodeText) : bankCards.get(selectedBankIndex).id, getInputText(mEtConvert), payMode, password, 1);
                        break;
                    case WALLET://兑换零钱
                        SocketRequests.submitWithdraw(null, payMode == 2 ? getInputText(qrCodeText) : bankCards.get(selectedBankIndex).id, getInputText(mEtConvert), payMode, password, 2);
                        break;
                    default:
                        break;
                }
            }
        }, getInputText(mEtConvert));
    }

    private void registerBankCardReceiver() {
        // On the refresh action the bound cards are requested again. The 1701 reply then refills
        // the list in place.
        BroadcastManager.getInstance(mContext).registerReceiver("com.norlania.action_REFRESH_BANK_CARDS", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SocketRequests.requestBindCardInfo();
            }
        });
    }

    private void unregisterBankCardReceiver() {
        BroadcastManager.getInstance(mContext).unregisterReceiver("com.norlania.action_REFRESH_BANK_CARDS");
    }

    /**
     * Each branch parses body.originateString into its own response type and treats errcode 10000
     * as success. A parse failure is only logged.
     */
    @Override
    public void onReplyReceived(SendBody body) {
        super.onReplyReceived(body);
        BaseResponse response;
        AgentInfoResponse agentInfoResponse;
        // 1301: the server message is shown and the amount is cleared, which re-runs validation
        // and disables the button. On success INCOME broadcasts UPDATE_AGENT. Errcode 10307
        // reopens the waiting dialog and requests withdraw info. Clearing the amount happens after
        // parsing, so a parse failure leaves it in place.
        if (1301 == body.action) {
            hideWaitingDialog();
            try {
                response = JsonManager.parseObject(body.originateString, BaseResponse.class);
                ToastUtils.showShort(response.errmsg);
                mEtConvert.setText("");
                if (response.errcode == 10000) {//兑换成功
                    if (ConvertType.INCOME == convertType) {
                        BroadcastManager.getInstance(this).sendAction("com.norlania.action.UPDATE_AGENT");
                    }
                } else if (response.errcode == 10307) {
                    showWaitingDialog();
                    SocketRequests.requestWithdrawInfo();
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        } else if (1102 == body.action) {
            try {
                agentInfoResponse = JsonManager.parseObject(body.originateString, AgentInfoResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            if (agentInfoResponse.errcode == 10000) {
                if (ConvertType.INCOME == convertType) {
                    allAmount = agentInfoResponse.body.lszsy;
                    convertedAmount = agentInfoResponse.body.lsdhjl;
                    convertableAmount = agentInfoResponse.body.taxinfo.wallet;
                    mOivAll.setRightText(allAmount);
                    mTvConverted.setText(convertedAmount);
                    mTvConvertable.setText(convertableAmount);
                } else if (ConvertType.JIFEN == convertType) {
                    allAmount = agentInfoResponse.body.zjf;
                    convertedAmount = agentInfoResponse.body.ydhjf;
                    convertableAmount = agentInfoResponse.body.kdhjf;
                    mOivAll.setRightText(allAmount);
                    mTvConverted.setText(convertedAmount);
                    mTvConvertable.setText(convertableAmount);
                }
            } else {
                ToastUtils.showShort(agentInfoResponse.errmsg);
            }
        } else if (1111 == body.action) {
            hideWaitingDialog();
            mEtConvert.setText("");
            try {
                response = JsonManager.parseObject(body.originateString, BaseResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            ToastUtils.showShort(response.errmsg);
            if (response.errcode == 10000) {
                if (ConvertType.JIFEN == convertType) {
                    //兑换成功，通知刷新已兑换与可兑换积分
                    BroadcastManager.getInstance(this).sendAction("com.norlania.action.UPDATE_AGENT");
                }
            }
        } else if (1300 == body.action) {
            hideWaitingDialog();
            WalletResponse walletResponse;
            try {
                walletResponse = JsonManager.parseObject(body.originateString, WalletResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            if (walletResponse.errcode == 10000) {
                allAmount = String.valueOf(walletResponse.body.money);
                mOivAll.setRightText(allAmount);
            }
        } else if (1701 == body.action) {
            hideWaitingDialog();
            BankCardListResponse bankCardListResponse;
            try {
                bankCardListResponse = JsonManager.parseObject(body.originateString, BankCardListResponse.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return;
            }
            // A null bankList leaves the existing cards unchanged. Otherwise the list is replaced
            // in place so the adapter, which holds the same list instance, sees the change. JIFEN
            // has no card list (bankCards stays null) and ignores the reply.
            if (10000 == bankCardListResponse.errcode && bankCards != null) {
                List<BankEntity> list = bankCardListResponse.body.bankList;
                if (list != null) {
                    bankCards.clear();
                    bankCards.addAll(list);
                    refreshBankCardList();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector returns the chosen paths under "select_result". Only the first path is
        // used, and an empty or missing result does nothing.
        if (requestCode == 1000) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                if (images != null && images.size() > 0) {
                    String filePath = images.get(0);
                    compressAndUploadQrCode(filePath);
                }
            }
        }
    }

    /**
     * Luban compresses the picked file first and skips files under 100 KB. The result is then
     * decoded, re-encoded, base64 encoded and uploaded. A successful upload shows the original
     * image and stores the returned URL in qrCodeText. The waiting dialog opened in onStart is
     * closed on every exit path.
     */
    private void compressAndUploadQrCode(String filePath) {
        Luban.with(mContext)
                .load(filePath)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // False for an empty path or any path ending in .gif, compared
                        // case-insensitively, so "a.GIF" gives false. Every other path gives true.
                        return TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif") ? false : true;
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showWaitingDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        Bitmap bitmap;
                        byte[] bitmapBytes;
                        try {
                            // Decoded at a size bounded by 500 by 500 rather than at full
                            // resolution.
                            bitmap = ImageUtils.getBitmap(file, 500, 500);
                            String type = ImageUtils.getImageType(file).getValue().toUpperCase();
                            // Only types starting with J or P are re-encoded, as JPEG or PNG. Any
                            // other type closes the waiting dialog and returns without uploading.
                            if (type.startsWith("J")) {
                                bitmapBytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 100);
                            } else if (type.startsWith("P")) {
                                bitmapBytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100);
                            } else {
                                hideWaitingDialog();
                                return;
                            }
                            // The base64 text of the re-encoded image is the only upload payload.
                            String baseString = EncodeUtils.base64Encode2String(bitmapBytes);
                            ApiRetrofit.getInstance().uploadImg(baseString).subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {
                                    hideWaitingDialog();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideWaitingDialog();
                                    LogUtils.e(e.getMessage());
                                }

                                @Override
                                public void onNext(Object o) {
                                    handleUploadResponse((UploadImgResponse) o);
                                }

                                private void handleUploadResponse(UploadImgResponse response) {
                                    if (response.res) {
                                        ToastUtils.showShort("上传二维码成功");
                                        ImageLoader.loadImage(mContext, filePath, mIvQCode, R.drawable.ic_convert_qrcode, R.drawable.ic_convert_qrcode);
                                        // Storing the URL makes qrCodeText emit, so with payMode 2
                                        // the button becomes enabled if the amount is also valid.
                                        // If res is false, nothing changes.
                                        qrCodeText.setText(response.url);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Any failure during decoding, encoding or starting the upload closes
                            // the waiting dialog, so it is not left open.
                            hideWaitingDialog();
                            LogUtils.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideWaitingDialog();
                        LogUtils.e(e.getMessage());
                    }
                }).launch();
    }

    /**
     * The first call builds the adapter on the bankCards instance and sets the click listener.
     * Later calls only redraw. It must only run once bankCards is non-null, which holds for INCOME
     * and WALLET.
     */
    private void refreshBankCardList() {
        if (bankCardAdapter == null) {
            bankCardAdapter = new CommonAdapter<BankEntity>(mContext, R.layout.item_change_charge_bankcard, bankCards) {
                @Override
                protected void convert(ViewHolder viewHolder, BankEntity entity, int position) {
                    // The card's bankid is matched case-insensitively against each BankType to get
                    // its logo and name. With no match, this row's logo and title are not set
                    // here.
                    for (BankType bank : BankType.values()) {
                        if (bank.getBankid().equalsIgnoreCase(entity.bankid)) {
                            ImageView imageView = viewHolder.getView(R.id.iv_bank_logo);
                            ImageLoader.loadImage(mContext.getApplicationContext(), bank.getLogo(), imageView);
                            viewHolder.setText(R.id.tv_title, bank.getName() + "(尾号" + entity.bankCardId + ")");
                            break;
                        }
                    }
                    // The selection icon follows selectedBankIndex, so after a click every visible
                    // row is redrawn to move the mark.
                    if (selectedBankIndex == position) {
                        viewHolder.setImageResource(R.id.iv_radioButton, R.drawable.ic_charge_selected);
                    } else {
                        viewHolder.setImageResource(R.id.iv_radioButton, R.drawable.ic_charge_unselected);
                    }
                }
            };
            mLvBankCardList.setAdapter(bankCardAdapter);
            mLvBankCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click stores the index, redraws the list and pushes the index into the
                    // subject, so validation re-runs with the card selected.
                    selectedBankIndex = position;
                    bankCardAdapter.notifyDataSetChanged();
                    bankSelectSubject.onNext(position);
                }
            });
        } else {
            bankCardAdapter.notifyDataSetChanged();
        }
    }
}
