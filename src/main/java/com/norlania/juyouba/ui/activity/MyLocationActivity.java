/*
 * Takes the device's last known position and asks the map search library to turn it into an
 * address with nearby places. The result goes to the presenter, which fills the list returned by
 * getLocationRecyclerView. The toolbar send button, made visible here, tells the presenter to
 * confirm the chosen place. No new location request is started, so if no enabled provider has a
 * cached fix the screen only shows a toast.
 */
package com.norlania.juyouba.ui.activity;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lqr.recyclerview.LQRRecyclerView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.MyLocationAtPresenter;
import com.norlania.juyouba.ui.view.IMyLocationAtView;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

/**
 * 位置: the places near the device's last known position; "发送" returns the chosen one to the chat
 * (request 1002).
 */
public class MyLocationActivity extends BaseActivity implements IMyLocationAtView {

    @Override
    protected BasePresenter createPresenter() {
        return new MyLocationAtPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_location;
    }

    @Override
    public void initView() {
        setToolbarTitle("位置");
        findViewById(R.id.btnToolbarSend).setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btnToolbarSend).setOnClickListener(v -> ((MyLocationAtPresenter) mPresenter).confirmLocation());
    }

    @Override
    public void loadData() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location last = null;
        try {
            // Only enabled providers are asked. The first one in list order with a non-null cached
            // fix wins, and later providers are skipped once last is set.
            for (String provider : manager.getProviders(true)) {
                if (last == null) {
                    last = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            LogUtils.e(e.getMessage());
        }
        if (last == null) {
            ToastUtils.showShort("无法获取当前位置");
            return;
        }
        // The library's own Location type is given float coordinates, so the doubles are narrowed
        // here.
        com.tencent.lbssearch.object.Location at = new com.tencent.lbssearch.object.Location()
                .lat((float) last.getLatitude()).lng((float) last.getLongitude());
        // get_poi(true) asks for the points of interest around the spot as well as the address.
        new TencentSearch(this).geo2address(new Geo2AddressParam().location(at).get_poi(true), new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, BaseObject object) {
                ((MyLocationAtPresenter) mPresenter).updatePois((Geo2AddressResultObject) object);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                ToastUtils.showShort(responseString);
            }
        });
    }

    @Override
    public LQRRecyclerView getLocationRecyclerView() {
        return (LQRRecyclerView) findViewById(R.id.rvPOI);
    }
}
