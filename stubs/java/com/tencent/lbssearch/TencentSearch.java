// Stand-in for Tencent LBS search (com.tencent.lbssearch): a reverse geocoding that works offline.
// It answers on the main thread with the asked point itself as the one place of interest.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import java.util.Collections;
import java.util.Locale;

public class TencentSearch {

    public TencentSearch(Context context) {
    }

    public void geo2address(final Geo2AddressParam param, final HttpResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Location at = param.getLocation();
                if (at == null) {
                    listener.onFailure(400, "location is required", null);
                    return;
                }
                Geo2AddressResultObject.ReverseAddressResult.Poi poi = new Geo2AddressResultObject.ReverseAddressResult.Poi();
                poi.title = String.format(Locale.US, "%.5f,%.5f", at.lat, at.lng);
                poi.address = String.format(Locale.US, "纬度 %.5f，经度 %.5f", at.lat, at.lng);
                poi.location = at;
                Geo2AddressResultObject result = new Geo2AddressResultObject();
                result.result = new Geo2AddressResultObject.ReverseAddressResult();
                result.result.pois = Collections.singletonList(poi);
                listener.onSuccess(200, result);
            }
        });
    }
}
