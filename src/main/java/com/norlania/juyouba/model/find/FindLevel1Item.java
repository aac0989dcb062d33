/*
 * List entry with an icon of any type held as Object, a title and a count string, reporting item
 * type 1 to multi-item adapters.
 */
package com.norlania.juyouba.model.find;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FindLevel1Item implements MultiItemEntity {

    public Object  icon;
    public String title;
    public String num;

    public FindLevel1Item( Object icon, String title, String num) {
        this.icon = icon;
        this.title = title;
        this.num = num;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
