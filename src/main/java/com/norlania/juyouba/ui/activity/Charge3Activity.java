/*
 * Shows a charge order for confirmation and, on confirm, moves on to the next step of the charge
 * flow. The type code, amount and bank card arrive as intent extras in readIntentExtras, and
 * initView turns them into the displayed rows. The confirm button either passes them to
 * AddBankCard3Activity for the card type or builds a payment URL for WebViewActivity. Both paths
 * then close the charge screens so that back navigation leaves the flow.
 */
package com.norlania.juyouba.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.constant.ChargeType;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.entity.BankEntity;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.lqr.optionitemview.OptionItemView;

import java.util.HashMap;

/**
 * description: 充值订单确认界面
 */

public class Charge3Activity extends BaseActivity {
    @Bind(R.id.oiv_account)
    OptionItemView mOivAccount;
    @Bind(R.id.oiv_money)
    OptionItemView mOivMoney;
    @Bind(R.id.oiv_type)
    OptionItemView mOivType;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;

    private String chargeType;
    private String chargeMoney;
    private BankEntity bankCard;


    @Override protected int getLayoutId() {
        return R.layout.activity_charge3;
    }

    @Override protected BasePresenter createPresenter() {
        return null;
    }

    @Override public void readIntentExtras() {
        Intent intent = getIntent();
        chargeType = intent.getStringExtra("type");
        chargeMoney = intent.getStringExtra("money");
        // Read under the key "bankCardId" but holds a whole BankEntity; only the card branch of
        // the confirm button uses it, and that branch needs it non-null because it reads
        // bankCard.phone.
        bankCard = intent.getParcelableExtra("bankCardId");
    }

    @Override public void initView() {
        setToolbarTitle(getString(R.string.change_charge));
        mOivAccount.setRightText(UserCache.getId());
        String type = "";
        // chargeType must be non-null, since a switch on a null String throws
        // NullPointerException; a code outside the three cases leaves the type row empty.
        switch (chargeType) {
            case "wx":
                type = "微信支付";
                break;
            case "zfb":
                type = "支付宝";
                break;
            case "yhk":
                type = "银行卡支付";
                break;
        }

        mOivType.setRightText(type);
        mOivMoney.setRightText(chargeMoney + "元");
    }

    @Override public void initListener() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent();
                if (chargeType.equals(ChargeType.YHK.getType())) {
                    intent.setClass(mContext, AddBankCard3Activity.class);
                    HashMap<String, Object> content = new HashMap<>();
                    content.put("title", getString(R.string.change_charge));
                    content.put("bankCardId", bankCard);
                    content.put("phone", bankCard.phone);
                    content.put("bandCard", false);
                    content.put("money", chargeMoney);
                    // The map travels as a single Serializable extra under "content", so every
                    // value put in it must be serializable for the intent to carry it.
                    intent.putExtra("content", content);
                    startActivity(intent);

                } else {
                    String url = SPUtils.getInstance().getString("url");
                    // The query is appended to the stored base URL: money "100", type "wx" and
                    // user id "42" give url + "?totalAmount=100&zftag=wx&userid=42".
                    url += "?totalAmount=" + chargeMoney + "&zftag=" + chargeType + "&userid=" + UserCache.getId();

                    intent.setClass(mContext, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", getString(R.string.charge));
                    startActivity(intent);
                }
                // Finishing runs after startActivity, so the next screen is already launched when
                // this screen and the two earlier charge screens are closed.
                ActivityUtils.finishActivity(Charge3Activity.class);
                ActivityUtils.finishActivity(Charge2Activity.class);
                ActivityUtils.finishActivity(Charge1Activity.class);

            }
        });
    }
}
