/*
 * Lets the user withdraw part of a balance passed in the launching Intent through one of three
 * modes chosen by radio buttons: a card panel (payType 0), an ali panel (payType 1) or an uploaded
 * QR code (payType 2). initListener builds one combined stream over the name, account, money and
 * QR url inputs, and that stream enables the charge button only when the current mode's fields are
 * filled and the amount does not exceed the balance. Charging asks for a password and sends a
 * socket request. The reply arrives in onReplyReceived, which saves the entered details for
 * prefilling and closes the screen on success. The QR image is picked, compressed, base64-encoded
 * and uploaded, and the url that comes back is kept in the off-screen qCodeUrlView.
 */
package com.norlania.juyouba.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.norlania.juyouba.app.Constants;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.model.response.UploadImgResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.CashierInputFilter;
import com.norlania.juyouba.util.DialogHelper;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.widget.FixedTextInputEditText;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func6;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OldConvertActivity extends BaseActivity {

    @Bind(R.id.et_account2)FixedTextInputEditText mEtAccount2;

    @Bind(R.id.et_name2)FixedTextInputEditText mEtName2;

    @Bind(R.id.ll_bank)
    AutoLinearLayout mLlBank;

    @Bind(R.id.iv_qCode)ImageView mIvQCode;

    @Bind(R.id.btn_upload)Button mBtnUpload;

    @Bind(R.id.ll_qCode)AutoLinearLayout mLlQCode;

    @Bind(R.id.tv_kefu)TextView mTvKefu;

    @Bind(R.id.et_name)
    FixedTextInputEditText mEtName;

    @Bind(R.id.et_account)
    FixedTextInputEditText mEtAccount;

    @Bind(R.id.et_money)
    EditText mEtMoney;

    @Bind(R.id.tv_wallet)
    TextView mTvWallet;

    @Bind(R.id.btn_charge)
    Button mBtnCharge;

    @Bind(R.id.rb_card)
    RadioButton mRbCard;

    @Bind(R.id.rb_ali)
    RadioButton mRbAli;

    @Bind(R.id.rg_type)
    RadioGroup mRgType;

    @Bind(R.id.ll_ali)
    AutoLinearLayout mLlAli;


    /**
     * Amount available, read from the "money" extra; the validity check rejects any amount above
     * it.
     */
    private double balance;
    /**
     * Current mode: 0 card, 1 ali, 2 QR code. Only the radio handler writes it, and the validity
     * check, requestExchange and onReplyReceived all read it, so each follows whichever tab is
     * selected when it runs.
     */
    private int payType;
    private String accountHint = "";

    // Holds the uploaded QR code url; its text drives the charge button state
    private TextView qCodeUrlView;
    /**
     * Read from the "type" extra; submitWithdraw gets 1 when it is AGENT and 2 for anything else,
     * including a missing extra (null).
     */
    private Constants.UserType userType;

    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        userType = (Constants.UserType) intent.getSerializableExtra("type");
        // A missing extra yields 0.0, and then every positive amount is rejected as over the
        // balance.
        balance = intent.getDoubleExtra("money", 0.0);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        setToolbarTitle("兑换");
        // Card is the initial mode. RxRadioGroup.checkedChanges emits the current checked id when
        // subscribed, so the handler in initListener runs once for rb_card straight away and shows
        // the card panel.
        mRbCard.setChecked(true);
        // A double is concatenated here, so a balance of 10 shows as "零钱余额 ￥10.0" and 12.5 as
        // "零钱余额 ￥12.5".
        mTvWallet.setText("零钱余额 ￥" + balance);
        // Never added to the layout; it only carries the uploaded url as text so RxTextView can
        // observe it. It must exist before initListener builds a text stream on it.
        qCodeUrlView = new TextView(mContext);

    }
    @Override
    public void initListener() {
        // These are the details saved by onReplyReceived after an earlier request. SPUtils returns
        // an empty string for a key that was never saved, and then the prefill leaves the fields
        // empty.
        String aliName = SPUtils.getInstance().getString("aliName");
        String aliAccount = SPUtils.getInstance().getString("aliAccount");

        String bankAccount = SPUtils.getInstance().getString("bankAccount");
        String bankName = SPUtils.getInstance().getString("bankName");

        RxRadioGroup.checkedChanges(mRgType).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // The emitted value is the checked view id, boxed as an Integer.
                handleRadioChecked((int) o);
            }

            public void handleRadioChecked(int checkedId) {
                switch (checkedId) {
                    case R.id.rb_ali:
                        payType = 1;
                        mLlBank.setVisibility(View.GONE);
                        mLlAli.setVisibility(View.VISIBLE);
                        mLlQCode.setVisibility(View.GONE);

                        // Prefills only when both fields are empty, so switching away and back
                        // keeps whatever the user typed.
                        if (TextUtils.isEmpty(getInputText(mEtAccount))&& TextUtils.isEmpty(getInputText(mEtName))) {
                            mEtAccount.setText(aliAccount);
                            mEtName.setText(aliName);
                        }
                     break;
                    case R.id.rb_card:
                        payType = 0;
                        mLlBank.setVisibility(View.VISIBLE);
                        mLlAli.setVisibility(View.GONE);
                        mLlQCode.setVisibility(View.GONE);

                        if (TextUtils.isEmpty(getInputText(mEtAccount2))&& TextUtils.isEmpty(getInputText(mEtName2))) {
                            mEtAccount2.setText(bankAccount);
                            mEtName2.setText(bankName);
                        }
                        break;
                    // QR mode has no prefill; its url comes only from an upload made on this
                    // screen.
                    case R.id.rb_qCode:
                        payType = 2;
                        mLlBank.setVisibility(View.GONE);
                        mLlAli.setVisibility(View.GONE);
                        mLlQCode.setVisibility(View.VISIBLE);

                }
                // Re-setting the same text re-runs the validity stream with the new payType.
                qCodeUrlView.setText(qCodeUrlView.getText());
            }
        });

        // Opens the image picker; the chosen file comes back through onActivityResult.
        mBtnUpload.setOnClickListener((v) -> {
            selectImage(v);
        });
        InputFilter[] filters = { new CashierInputFilter() };
        mEtMoney.setFilters(filters);

        Observable<CharSequence> aliNameObservable = RxTextView.textChanges(mEtName);
        Observable<CharSequence> aliAccountObservable = RxTextView.textChanges(mEtAccount);
        Observable<CharSequence> moneyObservable = RxTextView.textChanges(mEtMoney);

        Observable<CharSequence> bankNameObservable = RxTextView.textChanges(mEtName2);
        Observable<CharSequence> bankAccountObservable = RxTextView.textChanges(mEtAccount2);
        Observable.just(accountHint);
        Observable<CharSequence> qCodeObservable =RxTextView.textChanges(qCodeUrlView);

        // Recomputes the charge button state whenever any of the six inputs changes; payType is
        // read at that moment, and switching tabs re-emits the QR code url to re-evaluate it.
        Observable.combineLatest(aliNameObservable, aliAccountObservable, moneyObservable,  bankNameObservable, bankAccountObservable, qCodeObservable,
                new Func6<CharSequence, CharSequence, CharSequence,CharSequence, CharSequence, CharSequence, Boolean>() {
                    // The amount is parsed before the empty check. An empty or non-numeric amount
                    // makes Double.valueOf throw, which returns false, so hasMoney only matters
                    // once parsing has succeeded. With a balance of 50, "60" shows the 余额不足 toast
                    // and returns false on every emission, including each keystroke. "30" in ali
                    // mode returns true only when both name and account are non-empty.
                    @Override
                    public Boolean call(CharSequence name, CharSequence account, CharSequence money, CharSequence name2, CharSequence account2, CharSequence qrCodeUrl) {

                       boolean  hasName = !TextUtils.isEmpty(name) ;
                       boolean hasAccount = !TextUtils.isEmpty(account);
                       boolean hasMoney = !TextUtils.isEmpty(money);

                        boolean hasName2 = !TextUtils.isEmpty(name2);
                        boolean hasAccount2 = !TextUtils.isEmpty(account2);
                        boolean hasQrCodeUrl = !TextUtils.isEmpty(qrCodeUrl);

                        try {
                    if (Double.valueOf(money.toString()) > balance ) {
                        ToastUtils.showShort("余额不足");
                        return false;
                    }}catch(Exception e ){
                            return false;
                        }

                        if (!hasMoney) return false;

                        if (payType == 1) {
                            return hasName && hasAccount;
                        } else if (payType == 0) {
                            return  hasName2 && hasAccount2;
                        } else if (payType == 2) {
                            return  hasQrCodeUrl;
                        }

                        // Reached only for a payType outside 0 to 2.
                        return false;
                    }

                }).subscribe(enabled -> setChargeEnabled(enabled));
        // The button is clickable only while the last combined check returned true.
        mBtnCharge.setOnClickListener((v) -> {
            requestExchange(v);
        });

        // Opens a private chat session with a fixed session id.
        mTvKefu.setOnClickListener((v) -> {
            openKefuSession(v);
        });

    }

    /**
     * Picks a single image, with camera and cropping allowed; request code 1000 is the one
     * onActivityResult checks for.
     */
    private void selectImage(View view) {
        ImageSelector.builder().useCamera(true)
                .setCrop(true)
                .setSingle(true)
                .setViewImage(true)
                .start(this, 1000);

    }

    private void setChargeEnabled(Boolean enable) {
        mBtnCharge.setEnabled(enable);
    }

    private void requestExchange(View v) {
        // The keyboard is shown for the password dialog's input and hidden again in
        // onInputComplete.
        KeyboardUtils.showSoftInput((Activity) mContext);
        // The typed amount goes to the dialog as its last argument, and nothing is sent until a
        // password has been entered.
        DialogHelper.showPasswordDialog(this, new DialogHelper.PasswordInputListener() {
            @Override
            public void onInputComplete(String psw) {
                KeyboardUtils.hideSoftInputByToggle((Activity) mContext);


                // The loading dialog is dismissed when the result arrives in onReplyReceived.
                DialogHelper.showWaitingDialog(mContext);
                DialogHelper.dismissPasswordDialog();

                switch (payType) {
                    case 0:
                        // Card mode sends the second name and account fields, and ali mode sends
                        // the first pair. QR mode sends no name and uses the uploaded url as the
                        // account. The last argument is 1 for AGENT users and 2 otherwise.
                        SocketRequests.submitWithdraw(getInputText(mEtName2), getInputText(mEtAccount2), getInputText(mEtMoney),payType,psw,userType== Constants.UserType.AGENT ? 1: 2 );
                        break;
                    case 1:
                        SocketRequests.submitWithdraw(getInputText(mEtName), getInputText(mEtAccount), getInputText(mEtMoney),payType,psw,userType== Constants.UserType.AGENT ? 1: 2 );
                        break;
                    case 2:
                        SocketRequests.submitWithdraw(null, getInputText(qCodeUrlView), getInputText(mEtMoney),payType,psw,userType== Constants.UserType.AGENT ? 1: 2);

                }


            }
        },getInputText(mEtMoney));

    }

    private void openKefuSession(View view) {
        Intent intent = new Intent(mContext, SessionActivity.class);
        intent.putExtra("sessionId", "666666");
        intent.putExtra("sessionType", SessionType.PRIVATE.getSessionType());
        // FLAG_ACTIVITY_NO_HISTORY keeps the session screen out of the back stack once the user
        // leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        jumpToActivity(intent);
    }

    @Override
    public void onReplyReceived(SendBody body) {
        // Only action 1301 is handled; any other reply is ignored by this screen.
        short action = body.action;
        try {
            if (action == 1301) {
                // The dialog is closed before parsing, so a parse failure caught below still
                // leaves no waiting dialog open.
                DialogHelper.dismissWaitingDialog();
                BaseResponse response = JsonManager.parseObject(body.originateString, BaseResponse.class);
                ToastUtils.showShort(response.errmsg);

                // Details are saved whatever errcode came back, and QR mode saves nothing;
                // initListener reads these keys to prefill the fields next time.
                if (payType == 0 ) {
                    SPUtils.getInstance().put("bankName",getInputText( mEtName2));
                    SPUtils.getInstance().put("bankAccount",getInputText( mEtAccount2));

                } else if (payType == 1) {
                    SPUtils.getInstance().put("aliName",getInputText( mEtName));
                    SPUtils.getInstance().put("aliAccount",getInputText( mEtAccount));
                }

                // errcode 10000 means success: an update broadcast is sent and the screen closes.
                // Any other code keeps the user here, with the server's message shown in the
                // toast.
                if (response.errcode == 10000) {
                    BroadcastManager.getInstance(this).sendAction("com.norlania.action.UPDATE_AGENT");
                   finish();

                }
            }
        } catch (Exception e) {
           LogUtils.e(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when picking was cancelled, and only the first path in select_result is
        // used.
        if (requestCode == 1000){
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                if (images != null && images.size() > 0){
                    uploadQrCode(images.get(0));
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convert_old;
    }

    /**
     * Compresses the picked file before upload. ignoreBy(100) leaves files of 100 KB or less
     * uncompressed, and the filter passes empty paths and .gif files through without compressing
     * them. In every case onSuccess receives a file, and a GIF then stops at the type check.
     */
    private void uploadQrCode(String filePath) {
        Luban.with(mContext)
                .load(filePath)//传人要压缩的图片
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                       // Closed on every exit path: the unsupported-type return, the catch, the
                       // upload callbacks and compression onError.
                       DialogHelper.showWaitingDialog(mContext);
                    }

                    @Override
                    public void onSuccess(File file) {
                        try {
                            // Decoded with down-sampling so that neither side exceeds 1000 pixels.
                            Bitmap bitmap = ImageUtils.getBitmap(file, 1000, 1000);
                            String type = ImageUtils.getImageType(file).getValue().toUpperCase();

                            byte[] bytes;
                            // Only JPEG and PNG types are uploaded; any other type closes the
                            // loading dialog from onStart and returns.
                            if (type.startsWith("J")) {
                                // Re-encoded at quality 100 in the detected format, so the upload
                                // keeps the file's own format after down-sampling.
                                bytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG, 100);
                            } else if (type.startsWith("P")){
                                bytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100);
                            } else {
                                DialogHelper.dismissWaitingDialog();
                                return;
                            }
                            // This Base64 text of the re-encoded bytes is what uploadImg sends.
                            String encodeString = EncodeUtils.base64Encode2String(bytes);

                            DialogHelper.showWaitingDialog(mContext);

                            ApiRetrofit.getInstance().uploadImg(encodeString)
                                    .subscribe(new Subscriber<UploadImgResponse>() {
                                                       @Override
                                                       public void onNext(UploadImgResponse response) {
                                                           // When res is true, the image is shown and the url
                                                           // is set on qCodeUrlView. That re-emits the QR
                                                           // stream and can enable the charge button in QR
                                                           // mode. When res is false nothing changes, and
                                                           // onCompleted closes the dialog.
                                                           if (response.res) {
                                                               ToastUtils.showShort("上传二维码成功");
                                                               ImageLoader.loadImage(mContext ,response.url, mIvQCode);
                                                               qCodeUrlView.setText(response.url);
                                                           }
                                                       }

                                                       @Override
                                                       public void onCompleted() {
                                                           // Runs after onNext whether or not res was true.
                                                           DialogHelper.dismissWaitingDialog();
                                                       }

                                                       @Override
                                                       public void onError(Throwable e) {
                                                           DialogHelper.dismissWaitingDialog();
                                                           LogUtils.e(e.getMessage());
                                                       }
                                                   }
                                    );


                        } catch (Exception e) {
                            // Catches failures in decoding, type lookup and encoding, and closes
                            // the dialog shown in onStart.
                            DialogHelper.dismissWaitingDialog();
                            LogUtils.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failure is logged and closes the loading dialog shown in
                        // onStart.
                        DialogHelper.dismissWaitingDialog();
                        LogUtils.e(e.getMessage());
                    }
                }).launch();
    }
}
