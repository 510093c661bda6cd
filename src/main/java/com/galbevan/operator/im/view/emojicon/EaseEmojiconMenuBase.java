/*
 * Base LinearLayout for emoji panels; it holds a single listener that subclasses call when an
 * emoji or the delete key is tapped.
 */
package com.galbevan.operator.im.view.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galbevan.operator.im.bean.EaseEmojicon;

/**
 * 表情面板的基类, 点击表情或删除键时回调 listener
 */
public class EaseEmojiconMenuBase extends LinearLayout {

    /**
     * Null until setEmojiconMenuListener is called, so subclasses must check it before use;
     * setting it again replaces the earlier listener.
     */
    protected EmojiconMenuListener listener;

    public EaseEmojiconMenuBase(Context context) {
        super(context);
    }

    public EaseEmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconMenuListener(EmojiconMenuListener listener) {
        this.listener = listener;
    }

    public interface EmojiconMenuListener {
        void onEmojiconClicked(EaseEmojicon emojicon);

        void onDeleteClicked();
    }
}
