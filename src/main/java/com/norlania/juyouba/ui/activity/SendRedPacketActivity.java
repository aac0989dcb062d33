/*
 * Lets the user send a red packet to one person (sessionType 1) or to a group (sessionType 2).
 * initView shapes the form for the mode read from the intent, and for groups two clickable text
 * lines switch redPacketType between lucky and normal. initListener keeps an amount preview in
 * sync, enables sending only when the required fields are filled, and sends through SocketRequests
 * behind a waiting dialog. The reply comes via onMessageReceived or a broadcast receiver
 * registered at the end of initListener and removed in finish. Both hide the dialog, then finish
 * with RESULT_OK, offer the wallet, or toast the server message.
 */
package com.norlania.juyouba.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.entity.ReceiveEntity;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.util.CashierInputFilter;
import com.norlania.juyouba.util.ClickUtils;
import com.norlania.juyouba.util.UIUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

/**
 * 描述：发送红包
 *
 * @ 类型       1-个人聊天  2-群组
 */

public class SendRedPacketActivity extends BaseActivity {
    @Bind(R.id.tv_red_money_title)
    TextView mTvRedMoneyTitle;
    @Bind(R.id.et_money)
    EditText mEtMoney;
    @Bind(R.id.tv_money_unit)
    TextView mTvMoneyUnit;
    @Bind(R.id.tv_message)
    TextView mTvMessage;
    @Bind(R.id.et_message)
    EditText mEtMessage;
    @Bind(R.id.tv_big_money)
    TextView mTvBigMoney;
    @Bind(R.id.btn_send_red_packet)
    Button mBtnSendRedPacket;
    @Bind(R.id.rl_red_packet_count)
    RelativeLayout mRlRedPacketCount;
    @Bind(R.id.rl_message)
    RelativeLayout mRlMessage;
    @Bind(R.id.et_thunder)
    EditText mEtThunder;
    @Bind(R.id.rl_thunder)
    RelativeLayout mRlThunder;
    /**
     * Visible while the group packet is normal (type 2), and its link switches the packet to
     * lucky.
     */
    @Bind(R.id.tv_red_packet_type_2)//改为拼手气红包
            TextView mTvRedPacketType2;
    /**
     * Visible while the group packet is lucky (type 1), and its link switches the packet to
     * normal.
     */
    @Bind(R.id.tv_red_packet_type_1)//改为普通红包
            TextView mTvRedPacketType1;
    @Bind(R.id.et_red_packet_count)
    EditText mEtRedPacketCount;

    private String sessionId;//用户或群组ID
    private int sessionType;//1-个人  2-群组
    /**
     * Read from the intent only for groups and otherwise left at 0. The two link spans overwrite
     * it with 1 or 2, and the send click forwards it to the group request and checks for 3 to
     * require a multiple of ten.
     */
    private int redPacketType;//3-带雷号红包 2-普通红包 1-拼手气红包

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet;
    }

    /**
     * The send-result receiver is removed only here, so it stays registered from initListener
     * until the activity finishes, including the delayed finish after a successful send.
     */
    @Override
    public void finish() {
        super.finish();
        unregisterSendReceiver();
    }

    /**
     * This screen has no presenter. Requests go straight through SocketRequests, and replies
     * arrive in onMessageReceived or the broadcast receiver.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * sessionType defaults to 1 when the extra is absent, so a missing extra yields the
     * single-chat form. redPacketType is read only for groups, with 0 as the default. A group with
     * redtype 0 or any value outside 1 to 3 gets the count row and links built, but none of the
     * type branches in initView run, so the link, thunder and message rows keep the visibility the
     * layout gives them.
     */
    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        sessionId = intent.getStringExtra("sessionId");
        sessionType = intent.getIntExtra("sessionType", 1);
        if (2  == sessionType) {
            redPacketType = intent.getIntExtra("redtype", 0);
        }
    }

    @Override
    public void initView() {
        setToolbarTitle("发红包");
        // Recolours the status bar and the base class's toolbar views to the red-packet palette.
        StatusBarUtil.setColor(this, UIUtils.getColor(R.color.redPacket), 10);
        mRlToolbar.setBackgroundColor(getResources().getColor(R.color.redPacket));
        mToolbarNavigation.setImageResource(R.mipmap.ic_back_redpacket);
        mToolbarTitle.setTextColor(getResources().getColor(R.color.yellow2));
        mToolbarDivision.setBackgroundResource(R.drawable.shape_vertical_line_redpacket);

        // A single chat takes one amount with no count, no thunder and no type switching, so the
        // amount title reads as unit price.
        if (1 == sessionType) {
            //隐藏  红包个数
            mRlRedPacketCount.setVisibility(View.GONE);
            //隐藏 雷号
            mRlThunder.setVisibility(View.GONE);
            //金额标题改为单价
            mTvRedMoneyTitle.setText(R.string.redpacket_unit_price);
            //隐藏点击文字
            mTvRedPacketType1.setVisibility(View.GONE);
            mTvRedPacketType2.setVisibility(View.GONE);
        } else if (2  == sessionType) {
            //显示 红包个数
            mRlRedPacketCount.setVisibility(View.VISIBLE);
            // Builds both link texts before the branches below decide which one, if any, is
            // visible.
            initRedPacketTypeLinks();
            // Type 3 hides both links and the message row and shows the thunder input, so a
            // thunder packet offers no switch to another type on this screen.
            if (redPacketType == 3) {
                //隐藏点击文字
                mTvRedPacketType1.setVisibility(View.GONE);
                mTvRedPacketType2.setVisibility(View.GONE);
                //隐藏消息文字描述
                mRlMessage.setVisibility(View.GONE);
                //显示 雷号
                mRlThunder.setVisibility(View.VISIBLE);
            } else if (redPacketType == 2) {
                //显示点击文字【拼手气红包】
                mTvRedPacketType1.setVisibility(View.GONE);
                mTvRedPacketType2.setVisibility(View.VISIBLE);
                //显示消息文字描述
                mRlMessage.setVisibility(View.VISIBLE);
                //隐藏 雷号
                mRlThunder.setVisibility(View.GONE);
            } else if (redPacketType == 1) {
                // Lucky (type 1) titles the amount as total money, while type 2 keeps the layout's
                // own title.
                mTvRedMoneyTitle.setText(R.string.redpacket_total_money);
                //显示点击文字
                mTvRedPacketType1.setVisibility(View.VISIBLE);
                mTvRedPacketType2.setVisibility(View.GONE);
                //显示消息文字描述
                mRlMessage.setVisibility(View.VISIBLE);
                //隐藏 雷号
                mRlThunder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds two ClickableSpans that are cross-wired: the lucky text line carries the span that
     * switches to normal, and the normal line carries the one that switches to lucky. Each span
     * sets redPacketType, retitles the amount, hides thunder, shows the message row and swaps
     * which line is visible, so after a click the visible line offers the other type.
     */
    private void initRedPacketTypeLinks() {
        ClickableSpan luckySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                redPacketType = 1;
                mTvRedMoneyTitle.setText("总金额");
                //隐藏雷号
                mRlThunder.setVisibility(View.GONE);
                //恢复 消息文字输入提示
                mRlMessage.setVisibility(View.VISIBLE);
                //隐藏点击文字【拼手气红包】
                mTvRedPacketType1.setVisibility(View.VISIBLE);
                mTvRedPacketType2.setVisibility(View.GONE);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Both spans draw as blue text without an underline instead of the default link
                // style.
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan normalSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                redPacketType = 2;
                mTvRedMoneyTitle.setText("单个金额");
                //隐藏雷号
                mRlThunder.setVisibility(View.GONE);
                //恢复 消息文字输入提示
                mRlMessage.setVisibility(View.VISIBLE);
                //隐藏点击文字【普通红包】
                mTvRedPacketType1.setVisibility(View.GONE);
                mTvRedPacketType2.setVisibility(View.VISIBLE);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the spans
        // render but never fire. The transparent highlight removes the press colour on the tapped
        // span.
        mTvRedPacketType1.setMovementMethod(LinkMovementMethod.getInstance());
        mTvRedPacketType1.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        mTvRedPacketType2.setMovementMethod(LinkMovementMethod.getInstance());
        mTvRedPacketType2.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));

        // Only the trailing phrase carries the click span. The leading phrase, which names the
        // current type, is plain text.
        mTvRedPacketType1.setText(new SpanUtils()
                .append("当前为拼手气红包，")
                .append("改为普通红包 ").setClickSpan(normalSpan)
                .create());

        mTvRedPacketType2.setText(new SpanUtils()
                .append("当前为普通红包，")
                .append("改为拼手气红包 ").setClickSpan(luckySpan)
                .create());
    }

    @Override
    public void afterInitView() {
        super.afterInitView();
    }


    @Override
    public void initListener() {
        //设置过滤器
        InputFilter[] flt = {new CashierInputFilter()};
        // The amount field's typed input passes through CashierInputFilter before the watcher
        // below parses it.
        mEtMoney.setFilters(flt);
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the amount into the preview with two decimals. For example, "5" shows
                // 5.00 and "12.5" shows 12.50, while an empty field shows 0.00.
                String amountText = editable.toString().trim();
                if (TextUtils.isEmpty(amountText)) {
                    mTvBigMoney.setText("0.00");
                } else {
                    double amount = Double.valueOf(amountText);
                    mTvBigMoney.setText(String.format("%.2f", amount));
                }

            }
        });

        //每次文本改变，重新验证
        Observable.combineLatest(
                RxTextView.textChanges(mEtMoney),
                RxTextView.textChanges(mEtRedPacketCount),
                RxTextView.textChanges(mEtThunder),
                new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    // combineLatest emits only after all three fields have emitted once.
                    // RxTextView.textChanges emits the current text on subscription, so the button
                    // state is computed immediately and again on every edit of any field.
                    @Override
                    public Boolean call(CharSequence moneyTemp, CharSequence redPackCountTemp, CharSequence thunderTemp) {
                        boolean moneyBoolean = false;
                        boolean redPackCountBoolean = false;
                        boolean thunderBoolean = false;

                        if (!TextUtils.isEmpty(moneyTemp)) {
                            moneyBoolean = true;
                        }

                        if (!TextUtils.isEmpty(redPackCountTemp)) {
                            redPackCountBoolean = true;
                        }

                        if (!TextUtils.isEmpty(thunderTemp)) {
                            thunderBoolean = false;

                        }

                        // The result depends only on the money field, plus the count field for
                        // groups; the thunder text does not affect it. Any sessionType other than
                        // 1 or 2 keeps the button disabled.
                        if (1 == sessionType) {
                            return moneyBoolean;
                        } else if (2 == sessionType) {
                            return moneyBoolean && redPackCountBoolean;
                        }
                        return false;
                    }
                }).subscribe(new Action1<Boolean>() {
                              @Override
                              public void call(Boolean result) {
                                  // Runs on every emission, so each edit can enable or disable the
                                  // send button again.
                                  setButtonEnabled(result);
                              }

                              private void setButtonEnabled(Boolean enabled) {
                                  mBtnSendRedPacket.setEnabled(enabled);
                              }
                          }
        );
        mBtnSendRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click rejected by ClickUtils.isValidClick is dropped before any dialog is
                // shown, and so is a click made while offline.
                if (!ClickUtils.isValidClick()) {
                    return;
                }
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("网络异常");
                    return;
                }
                // The waiting dialog stays up until a reply reaches onMessageReceived or the
                // broadcast receiver, and each of them hides it.
                showWaitingDialog(getString(R.string.please_wait));
                if (1 == sessionType) {
                    // When the message field is empty, its hint text is sent instead. An empty
                    // string is passed as the third argument.
                    SocketRequests.sendSingleRedPacket(sessionId,
                            TextUtils.isEmpty(getInputText(mEtMessage)) ? mEtMessage.getHint().toString().trim() : getInputText(mEtMessage)
                            , "", getInputText(mEtMoney));
                } else if (2 == sessionType){
                    // Thunder packets need an amount that is a multiple of ten. For example, 30
                    // passes, while 25 gives 25 % 10 = 5, which toasts, refocuses the amount,
                    // hides the dialog and returns without sending.
                    if (redPacketType == 3) {
                        String amountText = getInputText(mEtMoney);
                        try {
                            double amount = Double.valueOf(amountText);
                            if (amount % 10 != 0) {
                                ToastUtils.showShort("请输入10的整数倍金额");
                                mEtMoney.requestFocus();
                                hideWaitingDialog();
                                return;
                            }
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                            hideWaitingDialog();
                        }
                    }
                    // The thunder text is split into single characters and sent for every group
                    // type, along with redPacketType and the count text.
                    char[] thunders = getInputText(mEtThunder).toCharArray();
                    SocketRequests.sendGroupRedPacket(getInputText(mEtMessage), sessionId, getInputText(mEtMoney),
                            thunders, redPacketType, "", getInputText(mEtRedPacketCount));
                }
            }
        });
        // Registered once the listeners are set; the matching unregister is in finish.
        registerSendReceiver();
    }

    /**
     * Hides the waiting dialog for every incoming message, then handles actions 1023 and 1028 the
     * same way and ignores other actions.
     */
    @Override
    public void onMessageReceived(SendBody sendBody) {
        hideWaitingDialog();
        try {
            if (1023 == sendBody.action) {
                ReceiveEntity result = JsonManager.parseObject(sendBody.originateString, ReceiveEntity.class);
                // On errcode 10000 the server message is toasted, RESULT_OK is set and the screen
                // finishes after a 100 ms timer.
                if (result.errcode == 10000) {
                    ToastUtils.showShort(result.errmsg);
                    setResult(RESULT_OK);
                    Observable.timer(100L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            finish();
                        }
                    });
                } else if (result.errcode == 10028) {//余额不足
                    // Offers a jump to the wallet screen. Either button closes the dialog, and
                    // tapping outside cancels it too.
                    showMaterialDialog(getString(R.string.prompt), result.errmsg, getString(R.string.go_charge),
                            getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jumpToActivity(WalletActivity.class);
                                    hideMaterialDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideMaterialDialog();
                                }
                            })
                            .setOutsideCancelable(true);
                } else {
                    ToastUtils.showShort(result.errmsg);
                }
            } else if (1028 == sendBody.action) {
                ReceiveEntity result = JsonManager.parseObject(sendBody.originateString, ReceiveEntity.class);
                if (result.errcode == 10000) {
                    ToastUtils.showShort(result.errmsg);
                    setResult(RESULT_OK);
                    Observable.timer(100L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            finish();
                        }
                    });
                } else if (result.errcode == 10028) {//余额不足
                    showMaterialDialog(getString(R.string.prompt), result.errmsg, getString(R.string.go_charge),
                            getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jumpToActivity(WalletActivity.class);
                                    hideMaterialDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideMaterialDialog();
                                }
                            })
                            .setOutsideCancelable(true);
                } else {
                    ToastUtils.showShort(result.errmsg);
                }
            }
        } catch (Exception e) {
            // A parse failure or a null result lands here and is only logged, with the dialog
            // already hidden.
            LogUtils.e(e.getMessage());
        }
    }

    private void registerSendReceiver() {
        // The action string must match the one in unregisterSendReceiver for the receiver to be
        // removed.
        BroadcastManager.getInstance(this).registerReceiver("com.norlania.action.RED_PACKET_SEND", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                hideWaitingDialog();
                // Handles the result the same way as onMessageReceived, but the ReceiveEntity
                // arrives as a Parcelable extra and RESULT_OK is set inside the delayed callback
                // rather than before it.
                ReceiveEntity result = intent.getParcelableExtra("result");
                if (result.errcode == 10000) {
                    ToastUtils.showShort(result.errmsg);
                    Observable.timer(100L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            finishWithResult(aLong);
                        }
                    });
                } else if (result.errcode == 10028) {//余额不足
                    showMaterialDialog(getString(R.string.prompt), result.errmsg, getString(R.string.go_charge),
                            getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jumpToActivity(WalletActivity.class);
                                    hideMaterialDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideMaterialDialog();
                                }
                            })
                            .setOutsideCancelable(true);
                } else {
                    ToastUtils.showShort(result.errmsg);
                }
            }

            // aLong is unused. The activity's result (not the broadcast's) is set before finish(),
            // so the caller gets RESULT_OK.
            void finishWithResult(Long aLong){
                SendRedPacketActivity.this.setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Called from finish, after super.finish().
     */
    private void unregisterSendReceiver() {
        BroadcastManager.getInstance(this).unregisterReceiver("com.norlania.action.RED_PACKET_SEND");
    }
}
