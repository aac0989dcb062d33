// Stand-in for LQREmojiLibrary (com.lqr.emoji): the emoji table and the replacement of emoji
// keys such as "[微笑]" in a text by images. The emojis are coloured dots drawn in code.
package com.lqr.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

public class MoonUtils {

    static final String[] EMOJI_KEYS = {"[微笑]", "[大笑]", "[流泪]", "[发怒]", "[害羞]", "[爱心]", "[点赞]"};
    private static final int[] EMOJI_COLORS = {
            Color.rgb(0xFF, 0xC1, 0x07), Color.rgb(0xFF, 0x98, 0x00), Color.rgb(0x21, 0x96, 0xF3),
            Color.rgb(0xF4, 0x43, 0x36), Color.rgb(0xF0, 0x62, 0x92), Color.rgb(0xE9, 0x1E, 0x63),
            Color.rgb(0x4C, 0xAF, 0x50)};

    static Drawable getEmojiDrawable(int index, int size) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(EMOJI_COLORS[index]);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * The text with every known emoji key shown as its image, each image as tall as the text.
     */
    static SpannableString replaceEmoticons(Context context, String value, float textSize, int align) {
        SpannableString spannable = new SpannableString(value);
        int size = (int) (textSize * 1.2f);
        for (int i = 0; i < EMOJI_KEYS.length; i++) {
            int start = value.indexOf(EMOJI_KEYS[i]);
            while (start >= 0) {
                int end = start + EMOJI_KEYS[i].length();
                spannable.setSpan(new ImageSpan(getEmojiDrawable(i, size), align), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = value.indexOf(EMOJI_KEYS[i], end);
            }
        }
        return spannable;
    }

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        TextView view = (TextView) textView;
        view.setText(replaceEmoticons(context, value == null ? "" : value, view.getTextSize(), align));
    }
}
