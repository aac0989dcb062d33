/*
 * Lists the points of interest from a reverse-geocode result, lets the user tick one, and returns
 * it to the calling activity. updatePois replaces the list in place and calls refreshAdapter. The
 * first refresh builds the adapter and attaches it to the view's recycler view, and later
 * refreshes only rebind the rows. A row click stores its position in selectedIndex and redraws the
 * list. confirmLocation reads that index, sends the chosen place back with RESULT_OK and finishes
 * the activity.
 */
package com.norlania.juyouba.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.norlania.juyouba.R;
import com.norlania.juyouba.model.data.LocationData;
import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.view.IMyLocationAtView;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import java.util.ArrayList;
import java.util.List;

public class MyLocationAtPresenter extends BasePresenter<IMyLocationAtView> {
    /**
     * The adapter holds this same list instance, so it is cleared and refilled rather than
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private List<Geo2AddressResultObject.ReverseAddressResult.Poi> pois = new ArrayList<>();
    private LQRAdapterForRecyclerView<Geo2AddressResultObject.ReverseAddressResult.Poi> adapter;
    /**
     * Position of the ticked row, starting at the first row; updatePois does not reset it, so a
     * previous position stays ticked if it is still in range.
     */
    private int selectedIndex = 0;

    public MyLocationAtPresenter(Context context) {
        super(context);
    }

    public void updatePois(Geo2AddressResultObject geocode) {
        pois.clear();
        // geocode.result.pois must be non-null, because ArrayList.addAll throws
        // NullPointerException on a null collection.
        pois.addAll(geocode.result.pois);
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (adapter == null) {
            // The adapter is built on the first refresh, so the view must already supply its
            // recycler view by the time updatePois is first called.
            adapter = new LQRAdapterForRecyclerView<Geo2AddressResultObject.ReverseAddressResult.Poi>(contextRef.get(), pois, R.layout.item_location_poi) {
                @Override
                public void convert(LQRViewHolderForRecyclerView helper, Geo2AddressResultObject.ReverseAddressResult.Poi item, int position) {
                    helper.setText(R.id.tvTitle, item.title)
                            .setText(R.id.tvDesc, item.address)
                            .setViewVisibility(R.id.ivSelected, selectedIndex == position ? View.VISIBLE : View.GONE);
                }
            };
            getView().getLocationRecyclerView().setAdapter(adapter);
            adapter.setOnItemClickListener((helper, parent, itemView, position) -> onPoiClick(helper, parent, itemView, position));
        } else {
            adapter.notifyDataSetChangedWrapper();
        }
    }

    final void onPoiClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
        // A full refresh is needed so that both the old and the new selected rows are rebound.
        selectedIndex = position;
        refreshAdapter();
    }

    public void confirmLocation() {
        // Nothing happens when the list is empty or the index is out of range; with 3 pois and
        // selectedIndex 3 the activity stays open.
        if (pois != null && pois.size() > selectedIndex) {
            Geo2AddressResultObject.ReverseAddressResult.Poi poi = pois.get(selectedIndex);
            Intent intent = new Intent();
            intent.putExtra("location", new LocationData(poi.location.lat, poi.location.lng, poi.title, buildMapUrl(poi.location.lat, poi.location.lng)));
            ((BaseActivity) contextRef.get()).setResult(Activity.RESULT_OK, intent);
            ((BaseActivity) contextRef.get()).finish();
        }
    }

    // Static map image centered on the given point; the service expects "lng,lat"
    private String buildMapUrl(double lat, double lng) {
        // Concatenating the doubles gives, for lat 39.9 and lng 116.4, the center value
        // 116.4,39.9; size and zoom are fixed.
        return "http://st.map.qq.com/api?size=708*270&center=" + lng + "," + lat + "&zoom=17&referer=weixin";
    }
}
