/*
 * Supplies the cells of a keypad grid from a list of maps, reading each key's label from the map's
 * "name" entry. getView inflates a cell once and caches its label and delete views in a ViewHolder
 * stored as the cell's tag. It then restyles each recycled cell by position: position 9 gets a
 * flat grey label, 11 shows the delete layout and hides the label, and every other position shows
 * its label on a selector background.
 */
package com.valroro.pwd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroro.pwd.R;

import java.util.ArrayList;
import java.util.Map;

public class KeyBoardAdapter extends BaseAdapter {

    /**
     * List order is grid order, and the index alone decides which styling a cell gets in getView.
     */
    private ArrayList<Map<String, String>> items;
    private Context context;

    public KeyBoardAdapter(Context context, ArrayList<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Holds a cell's two child views so a recycled cell skips the findViewById lookups.
     */
    public final class ViewHolder {
        public TextView keyText;
        public RelativeLayout deleteLayout;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are unique only within one list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_virtual_keyboard, null);
            holder = new ViewHolder();
            holder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.imgDelete);

            // The tag lets the else branch below recover the cached holder when the grid recycles
            // this cell.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position 9 is the bottom-left key, position 11 the delete key
        if (position == 9) {
            // Each branch sets both visibilities because a recycled cell may have last been the
            // other kind; skipping one would leave a stale delete icon or a hidden label.
            holder.deleteLayout.setVisibility(View.INVISIBLE);
            holder.keyText.setVisibility(View.VISIBLE);
            holder.keyText.setText(items.get(position).get("name"));
            holder.keyText.setBackgroundColor(Color.parseColor("#e0e0e0"));
        } else if (position == 11) {
            holder.keyText.setBackgroundResource(R.mipmap.keyboard_delete_img);
            // No text is set for the delete cell, so a recycled cell keeps its old label, only
            // hidden.
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.keyText.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteLayout.setVisibility(View.INVISIBLE);
            holder.keyText.setVisibility(View.VISIBLE);
            holder.keyText.setText(items.get(position).get("name"));
            // Resets the background because a recycled cell may have been the grey or delete cell.
            holder.keyText.setBackgroundResource(R.drawable.pwd_selector_gird_item);
        }
        return convertView;
    }

}
