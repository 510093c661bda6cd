/*
 * Turns touches on a text view's links into clicks. A press on a clickable span selects it and
 * records the time. A release over a span within 500 ms of that press fires the span's onClick.
 * Touches that land off any span clear the selection and, like every other action, go to
 * LinkMovementMethod. One instance is shared through getInstance, so a single press time serves
 * every text view using it.
 */
package com.galbevan.operator.im.view.chatrow;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * link
 */
public class ChatLinkMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates into layout coordinates by removing padding and adding
            // scroll, so the offset lookup matches the text under the finger.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Gets the spans covering the character under the touch; only the first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {

                if (action == MotionEvent.ACTION_UP) {
                    long currentTime = System.currentTimeMillis();
                    // Example: pressed at 1000 ms and released at 1400 ms gives 400 < 500, so it
                    // clicks; released at 1600 ms nothing fires, but the event is still consumed.
                    if (currentTime - lastClickTime < CHECK_LINK_URL_DELATIME) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Returning true keeps LinkMovementMethod from also handling a touch on a link.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * max press time in ms for a tap to open the link
     */
    private static final long CHECK_LINK_URL_DELATIME = 500;
    /**
     * time of the last press on a link; released within CHECK_LINK_URL_DELATIME it clicks the link
     */
    private long lastClickTime;

    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static ChatLinkMovementMethod instance;


    /**
     * get instance
     *
     * @return the shared instance
     */
    public static ChatLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ChatLinkMovementMethod();
        }
        return instance;
    }
}
