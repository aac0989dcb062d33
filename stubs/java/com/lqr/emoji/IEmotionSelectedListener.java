// Stand-in for LQREmojiLibrary (com.lqr.emoji): what the EmotionLayout reports when an emotion
// is tapped.
package com.lqr.emoji;

public interface IEmotionSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath);
}
