/*
 * Contract for swapping a page's content view and restoring it.
 */
package com.core.varyview;

import android.view.View;

/*

 * Description       :用来切换页面

 */

public interface StatusSwitcher {

    void restore();

    void show(View view);
}
