// Stand-in for the keypad view of the password widget (com.valroro.pwd.widget): inflates
// layout_virtual_keyboard and fills its grid with the twelve keys 1-9, ".", 0 and delete.
package com.valroro.pwd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.valroro.pwd.R;
import com.valroro.pwd.adapter.KeyBoardAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VirtualKeyboardView extends RelativeLayout {

    private final ArrayList<Map<String, String>> mValueList = new ArrayList<>();
    private GridView mGridView;
    private RelativeLayout mLayoutBack;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_virtual_keyboard, this);
        mLayoutBack = (RelativeLayout) findViewById(R.id.layoutBack);
        mGridView = (GridView) findViewById(R.id.gv_keybord);
        // Positions 0-8 are "1".."9", 9 is ".", 10 is "0" and 11 is the delete key.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", ".");
            } else if (i == 11) {
                map.put("name", "0");
            } else {
                map.put("name", "");
            }
            mValueList.add(map);
        }
        mGridView.setAdapter(new KeyBoardAdapter(context, mValueList));
    }

    public ArrayList<Map<String, String>> getValueList() {
        return mValueList;
    }

    public GridView getGridView() {
        return mGridView;
    }

    public RelativeLayout getLayoutBack() {
        return mLayoutBack;
    }
}
