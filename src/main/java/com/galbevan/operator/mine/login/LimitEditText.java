/*
 * An EditText that wraps the input connection handed to the soft keyboard. Each piece of committed
 * text passes through commitText and is dropped when it consists only of characters in the range
 * the pattern lists.
 */
package com.galbevan.operator.mine.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class LimitEditText extends EditText {
    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Passing false as mutable means the wrapped target cannot later be replaced through
        // setTarget.
        return new LimitInputConnection(super.onCreateInputConnection(outAttrs),false);
    }

    class LimitInputConnection extends InputConnectionWrapper implements InputConnection {

        public LimitInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            String text1 = text.toString();
            // matches tests the whole string, so mixed input such as a letter followed by such a
            // character is still committed, and so is empty text, because the pattern needs at
            // least one character. Returning false reports the commit as failed and inserts
            // nothing.
            if (text1.matches("[\u4e00-\u9fa5]+")) return false;//拒绝提交全部为中文的文字

            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Key events and selection changes are only delegated, so text that arrives as key
            // events rather than as a commit is not checked.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }
    }
}
