/*
 * Shows mixed search results in one list: type 0 rows are users with a single avatar, and type 1
 * rows are groups with a grid of member avatars. bindItem switches on the holder's view type and
 * casts the item to UserInfo or GroupEntity, so each item's getItemType must match its class. All
 * group grids share one image adapter field, which loads each avatar string through ImageLoader.
 */
package com.norlania.juyouba.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlania.juyouba.R;
import com.norlania.juyouba.db.model.GroupEntity;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.util.ImageLoader;
import com.lqr.ninegridimageview.LQRNineGridImageView;
import com.lqr.ninegridimageview.LQRNineGridImageViewAdapter;

import java.util.List;

public class SearchAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public SearchAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_search_private);
        addItemType(1, R.layout.item_search_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, MultiItemEntity item) {
        if (item == null) {
            return;
        }

        switch (helper.getItemViewType()) {
            case 0:
                // This cast holds only because type 0 is registered for the private-result layout,
                // which UserInfo items are expected to report.
                UserInfo userInfo = (UserInfo) item;
                ImageView iv_avatar = helper.getView(R.id.iv_avatar);
                ImageLoader.loadImage(mContext.getApplicationContext(), userInfo.icon, iv_avatar);
                helper.setText(R.id.tv_name, userInfo.name);
                break;

            case 1:

                GroupEntity group = (GroupEntity) item;
                LQRNineGridImageView ngiv = helper.getView(R.id.ngiv);
                // The shared adapter tells the grid how to load each string in userheadlist.
                ngiv.setAdapter(imageAdapter);
                ngiv.setImagesData(group.userheadlist);
                // The group name comes from getGroupInfo, not from a field on the entity itself.
                helper.setText(R.id.tv_name, group.getGroupInfo().name);
                break;
        }
    }

    /**
     * One instance serves every group row and keeps no per-row state, so sharing it across rows is
     * fine.
     */
    private LQRNineGridImageViewAdapter<String> imageAdapter = new LQRNineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String item) {
            ImageLoader.loadImage(context, item, imageView);
        }
    };

}
