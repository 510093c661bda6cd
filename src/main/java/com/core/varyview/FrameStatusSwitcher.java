/*
 * Wraps a view in a new FrameLayout placed at the view's old slot in its parent, then hands all
 * switching to a ViewStatusSwitcher built around the wrapped view. Since the view is then the
 * frame's only child, later switches swap content inside the frame and leave the outer parent's
 * other children alone.
 */
package com.core.varyview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/*

 * Description       :FrameLayout容器的StatusSwitcher处理

 */

public class FrameStatusSwitcher implements StatusSwitcher {
    public StatusSwitcher delegate;
    public View view;

    public FrameStatusSwitcher(View view) {
        this.view = view;
        ViewGroup parent;
        if (view.getParent() != null) {
            parent = (ViewGroup) view.getParent();
        } else {
                // With no parent, the root view's content container is used as the parent instead.
                parent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }

        int childCount = parent.getChildCount();
        int index = 0;
        for (; index < childCount; index++) {
            if (view == parent.getChildAt(index)) {
                break;
            }
        }
        boolean found = index < childCount;
        // not found among the children: fall back to the first slot
        if (!found) {
            index = 0;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        FrameLayout frameLayout = new FrameLayout(view.getContext());
        if (found) {
            // The view must leave its parent before it can be added to the frame, because addView
            // rejects a child that already has a parent.
            parent.removeViewAt(index);
        }
        // Reusing the view's own layout params gives the frame the size and position the view had
        // in the parent.
        if (layoutParams != null) {
            parent.addView(frameLayout, index, layoutParams);
        } else {
            parent.addView(frameLayout, index);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(view, params);
        // Built after wrapping, so the delegate sees the frame as parent and slot 0 as the switch
        // point.
        delegate = new ViewStatusSwitcher(view);
    }

    @Override
    public void restore() {
        delegate.restore();
    }

    @Override
    public void show(View view) {
        delegate.show(view);
    }
}
