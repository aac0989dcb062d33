// Stand-in for LQREmojiLibrary (com.lqr.emoji): the emoji panel. A tap on an emoji inserts its
// key (shown as the image) into the attached EditText and reports it to the listener.
package com.lqr.emoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class EmotionLayout extends LinearLayout {

    private EditText mEditText;
    private IEmotionSelectedListener mListener;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        final int cellSize = dp(40);
        final int emojiSize = dp(28);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setPadding(dp(8), dp(8), dp(8), dp(8));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return MoonUtils.EMOJI_KEYS.length;
            }

            @Override
            public Object getItem(int position) {
                return MoonUtils.EMOJI_KEYS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageDrawable(MoonUtils.getEmojiDrawable(position, emojiSize));
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEmojiClick(MoonUtils.EMOJI_KEYS[position]);
            }
        });
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void attachEditText(EditText editText) {
        mEditText = editText;
    }

    public void setEmotionSelectedListener(IEmotionSelectedListener listener) {
        mListener = listener;
    }

    private void onEmojiClick(String key) {
        if (mEditText != null) {
            Editable text = mEditText.getText();
            int start = Math.max(mEditText.getSelectionStart(), 0);
            int end = Math.max(mEditText.getSelectionEnd(), 0);
            text.replace(Math.min(start, end), Math.max(start, end),
                    MoonUtils.replaceEmoticons(getContext(), key, mEditText.getTextSize(), 0));
        }
        // Only emoji taps reach the listener here, because this stub has no sticker panel and
        // never calls onStickerSelected, unlike the library, whose panel also offers stickers.
        if (mListener != null) {
            mListener.onEmojiSelected(key);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
