/*
 * Swaps whatever occupies one fixed child slot of a parent with a given view, using the original
 * view's layout params; restore puts the original back.
 */
package com.core.varyview;

import android.view.View;
import android.view.ViewGroup;

public class ViewStatusSwitcher implements StatusSwitcher {
    public View view;
    public View currentView;
    public ViewGroup.LayoutParams layoutParams;
    public ViewGroup parent;
    /**
     * Slot of the original view in parent, left at 0 if it is not found.
     */
    public int index;

    public ViewStatusSwitcher(View view) {
        this.view = view;
        layoutParams = view.getLayoutParams();

        if (view.getParent() != null) {
            parent = (ViewGroup) view.getParent();
        } else {
            parent = (ViewGroup) view.getRootView();
        }
        index = 0;
        int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            if (view == parent.getChildAt(index)) {
                this.index = index;
                break;
            }
        }
        currentView = view;
    }

    @Override
    public void restore() {
        show(view);
    }

    @Override
    public void show(View view) {
        if (view == null) {
            return;
        }

        currentView = view;

        // Already in the slot, so nothing moves.
        if (parent.getChildAt(index) == view) {
            return;
        }

        // The new view is detached from any other parent first, since addView throws for a child
        // that still has one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Whatever currently fills the slot is removed from the tree.
        this.parent.removeViewAt(index);
        this.parent.addView(view, index, layoutParams);
    }
}
