package com.norlania.juyouba.model.find;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A top-level entry in the find list, expandable into its FindLevel1Item rows. It always reports
 * item type 0.
 */
public class FindLevel0Item extends AbstractExpandableItem<FindLevel1Item> implements MultiItemEntity {

    public Object icon;
    public String title1;
    public String title2;
    public String title3;

    public FindLevel0Item(Object icon, String title1, String title2, String title3) {
        this.icon = icon;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
    }

    /**
     * Type 0 must match the layout the adapter registers for type 0.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 marks this as the outermost item when the adapter expands or collapses its
     * sub-items.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
