/*
 * Builds the discover screen as a two-level expandable list: type 0 rows are categories and type 1
 * rows are their child entries. bindItem picks the branch from the holder's view type and casts
 * the item to the matching model. Each category row gets a click handler that calls onLevel0Click.
 * For the red-packet category it expands or collapses the children in place; for the novel, news
 * and video categories it opens WebViewActivity with a url and a title.
 */
package com.norlania.juyouba.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlania.juyouba.R;
import com.norlania.juyouba.model.find.FindLevel0Item;
import com.norlania.juyouba.model.find.FindLevel1Item;
import com.norlania.juyouba.ui.activity.WebViewActivity;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;

import java.util.List;

public class FindAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public FindAdapter(List<MultiItemEntity> data) {
        super(data);
        // The view type comes from each item's getItemType, so a level-0 item must report 0 and a
        // level-1 item 1 for the casts in bindItem to hold.
        addItemType(0, R.layout.item_find_lv0);
        addItemType(1, R.layout.item_find_lv1);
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
                FindLevel0Item level0Item = (FindLevel0Item) item;

                ImageView iv_lv0 = helper.getView(R.id.iv_lv0);
                ImageLoader.loadImage(UIUtils.getContext().getApplicationContext(), level0Item.icon, iv_lv0);
                helper.setText(R.id.tv_lv0_title1, level0Item.title1)
                        .setText(R.id.tv_lv0_title2, level0Item.title2)
                        .setText(R.id.tv_lv0_title3, level0Item.title3);

                // Set on every bind, replacing the listener left from the view's previous row.
                // Level-1 rows get no click handler here.
                helper.itemView.setOnClickListener(v -> {
                    onLevel0Click(item, helper, level0Item, v);
                });
                break;

            case 1:
                FindLevel1Item level1Item = (FindLevel1Item) item;

                ImageView iv_lv1 = helper.getView(R.id.iv_lv1);
                ImageLoader.loadImage(UIUtils.getContext().getApplicationContext(), level1Item.icon, iv_lv1);
                helper.setText(R.id.tv_lv1_title, level1Item.title);
                // An empty num clears whatever text the recycled view already held.
                if (!TextUtils.isEmpty(level1Item.num)) {
                    helper.setText(R.id.tv_lv1_num, level1Item.num);
                } else {
                    helper.setText(R.id.tv_lv1_num, "");
                }
                break;
        }
    }

    /**
     * 发现分类点击监听
     */
    final void onLevel0Click(MultiItemEntity item, BaseViewHolder helper, FindLevel0Item level0Item, View v) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // Dispatch is on the title1 text, so a category whose title is none of these four cases
        // does nothing on click.
        switch (((FindLevel0Item) item).title1) {
            case "红包":
                // The position is read at click time because expanding or collapsing earlier
                // groups shifts rows after they were bound.
                int pos = helper.getAdapterPosition();
                // expand inserts the category's sub items after it and collapse removes them, both
                // through the library's expandable-item support.
                if (level0Item.isExpanded()) {
                    collapse(pos);
                } else {
                    expand(pos);
                }
                break;
            case "小说":
                // WebViewActivity receives the url and title extras; the news and video cases
                // follow the same pattern.
                intent.putExtra("url", "http://m.portal.example:9988/");
                intent.putExtra("title", "小说");
                mContext.startActivity(intent);
                break;
            case "新闻":
                intent.putExtra("url", "http://xwm.portal.example:9988/");
                intent.putExtra("title", "新闻");
                mContext.startActivity(intent);
                break;
            case "影视":
                intent.putExtra("url", "http://www.portal.example:9988");
                intent.putExtra("title", "影视");
                mContext.startActivity(intent);
                break;
        }
    }

}
