/*
 * A GridView that measures its height without a limit, so all rows are laid out. measuring is true
 * from each measure pass until the next layout.
 */
package com.galbevan.operator.mine.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SGridView extends GridView {

    public boolean measuring = false;

    public SGridView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public SGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        // 让高度按内容完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is 536870911, which fits the 30-bit size field of a MeasureSpec,
        // whose top two bits hold the mode; AT_MOST lets the grid take as much height as its rows
        // need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

}
