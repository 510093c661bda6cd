/*
 * Arranges visible children left to right in rows, starting a new row whenever the next child (its
 * measured width plus horizontal margins) would overflow the width, and separating rows by a
 * vertical spacing read from XML. onMeasure and onLayout repeat the same row-breaking walk over
 * the children, so the height reported in measurement matches where onLayout puts them; any change
 * to the wrapping rule has to be made in both. The layout-params overrides give every child
 * MarginLayoutParams, so margins take part in both passes. onLayout also records how many children
 * ended up in each row.
 */
package com.galbevan.operator.mine.cleanservice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galbevan.operator.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    private Context context;

    /**
     * Pixels added between the bottom of one row and the top of the next; stays 0 unless the XML
     * attribute sets it.
     */
    private int verticalSpacing = 0;

    /**
     * 内容的宽度
     */
    private int contentWidth;

    List<View> views = new ArrayList<View>();

    /**
     * 每一行View的个数
     */
    List<Integer> lineCounts = new ArrayList<Integer>();

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // Index 0 is the first attribute declared in the FlowLayout styleable, read as a pixel
        // size with 0 as the fallback; recycle returns the TypedArray to the shared pool.
        verticalSpacing = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    public FlowLayout(Context context) {
        // The one-argument constructor passes null attrs and the two-argument one passes defStyle
        // 0, so every constructor ends in the three-argument one and reads the spacing attribute.
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // 父控件指定的空间
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 第一行的宽度
        int lineWidth = paddingLeft + paddingRight;
        // paddingTop is reused as the running top of the current row, so after the loop it holds
        // the top of the last row.
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {

                int widthUsed = 0, heightUsed = 0;

                LayoutParams lp = childView.getLayoutParams();

                if (lp instanceof MarginLayoutParams) {
                    // The current row top is passed as height already used, so later rows get a
                    // smaller height spec; widthUsed is still 0 here, so each child is measured
                    // against the full width spec less padding and margins.
                    measureChildWithMargins(childView, widthMeasureSpec, widthUsed, heightMeasureSpec, paddingTop);
                    widthUsed += ((MarginLayoutParams) lp).leftMargin + ((MarginLayoutParams) lp).rightMargin;
                    heightUsed += ((MarginLayoutParams) lp).topMargin + ((MarginLayoutParams) lp).bottomMargin;

                } else {
                    measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                }

                // Sizes used for row breaking include margins; without MarginLayoutParams they are
                // the bare measured size.
                int childWidth = widthUsed + childView.getMeasuredWidth();
                int childHeight = heightUsed + childView.getMeasuredHeight();

                // 如果累计的宽度加上这个view的宽度大于可用空间的宽度
                if (lineWidth + childWidth > specWidthSize) {
                    // 换行
                    paddingTop += verticalSpacing + lineHeight;
                    // Row break example: width 300, padding 10 and 10, children 100 wide with
                    // margins: lineWidth goes 20, 120, 220; the third child gives 320 > 300, so it
                    // starts row two with lineWidth back at 20 before being added. A child wider
                    // than the row triggers this even at the start of a row, where only
                    // verticalSpacing is added because lineHeight is 0.
                    lineWidth = paddingLeft + paddingRight;
                    lineHeight = 0;
                }

                // A row is as tall as its tallest child, margins included.
                if (childHeight > lineHeight) {
                    lineHeight = childHeight;
                }
                // 当前行的宽度
                lineWidth += childWidth;
            }
        }

        // Width is the spec size whatever its mode. With an EXACTLY height spec the parent's
        // height is used even if the rows need more or less; otherwise it is last row top plus its
        // height plus bottom padding, e.g. padding 10/10, spacing 8 and two rows 40 high: row two
        // starts at 10+40+8 = 58, total 58+40+10 = 108.
        int wholeHeight;
        // 如果父控件任务的高度是match_parent或者确定的高度，则使用父控件给的，否则使用所需的高度
        if (MeasureSpec.EXACTLY == heightSpecMode) {
            wholeHeight = specHeightSize;
        } else {
            wholeHeight = paddingTop + lineHeight + paddingBottom;
        }
        // 自己的宽度是父控件给的宽度
        setMeasuredDimension(specWidthSize, wholeHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        // Rows here break against the assigned width r - l, not the spec width that onMeasure
        // used.
        final int width = r - l;
        contentWidth = width - paddingLeft - paddingRight;

        // Rebuilt on each layout pass: a count is added whenever a row ends and once more after
        // the loop for the last row, so there is one entry per row; a row broken before any child
        // was placed records 0.
        lineCounts.clear();
        // 第一行的宽度
        int lineWidth = paddingLeft + paddingRight;
        int childLeft = paddingLeft;
        int lineHeight = 0;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {

                int measuredWidth = childView.getMeasuredWidth();
                int measuredHeight = childView.getMeasuredHeight();

                int widthUsed = 0, heightUsed = 0;

                LayoutParams lp = childView.getLayoutParams();

                // Default coordinates assume the child stays on the current row (left at childLeft
                // plus leftMargin, top at row top plus topMargin); they are recomputed below if it
                // wraps.
                int childLeft_tmp = 0;
                int childRight_tmp = 0;
                int childTop_tmp = paddingTop;
                int childBottom_tmp = 0;

                if (lp instanceof MarginLayoutParams) {
                    widthUsed += ((MarginLayoutParams) lp).leftMargin + ((MarginLayoutParams) lp).rightMargin;
                    heightUsed += ((MarginLayoutParams) lp).topMargin + ((MarginLayoutParams) lp).bottomMargin;
                    childLeft_tmp = childLeft + ((MarginLayoutParams) lp).leftMargin;
                    childRight_tmp = childLeft + ((MarginLayoutParams) lp).leftMargin + measuredWidth;

                    childTop_tmp += ((MarginLayoutParams) lp).topMargin;
                    childBottom_tmp = paddingTop + ((MarginLayoutParams) lp).topMargin + measuredHeight;
                } else {
                    childLeft_tmp = childLeft;
                    childRight_tmp = childLeft + measuredWidth;
                    childBottom_tmp = childTop_tmp + measuredHeight;
                }

                int childWidth = widthUsed + measuredWidth;
                int childHeight = heightUsed + measuredHeight;
                // 如果累计的宽度加上这个view的宽度大于可用空间的宽度
                if (lineWidth + childWidth > width) {
                    // On wrap the finished row's count is stored, the row top moves down by row
                    // height plus spacing and childLeft returns to the left padding, which is why
                    // the child's coordinates are calculated again.
                    lineCounts.add(count);
                    // 换行
                    paddingTop += verticalSpacing + lineHeight;
                    lineWidth = paddingLeft + paddingRight;
                    // 从左边开始布局
                    childLeft = paddingLeft;

                    lineHeight = 0;
                    count = 0;
                    if (lp instanceof MarginLayoutParams) {
                        childLeft_tmp = childLeft + ((MarginLayoutParams) lp).leftMargin;
                        childRight_tmp = childLeft + ((MarginLayoutParams) lp).leftMargin + measuredWidth;

                        childTop_tmp = paddingTop + ((MarginLayoutParams) lp).topMargin;
                        childBottom_tmp = paddingTop + ((MarginLayoutParams) lp).topMargin + measuredHeight;
                    } else {
                        childLeft_tmp = childLeft;
                        childRight_tmp = childLeft + measuredWidth;

                        childTop_tmp = paddingTop;
                        childBottom_tmp = childTop_tmp + measuredHeight;
                    }
                }
                // 按照左上及右下坐标确定子View位置
                childView.layout(childLeft_tmp, childTop_tmp, childRight_tmp, childBottom_tmp);

                // childLeft advances by the full width including both margins, so the next child's
                // leftMargin comes on top of this child's rightMargin.
                count++;
                if (childHeight > lineHeight) {
                    lineHeight = childHeight;
                }
                lineWidth += childWidth;

                childLeft += childWidth;

            }
        }
        lineCounts.add(count);
    }

    /**
     * Both generateLayoutParams overloads and generateDefaultLayoutParams return
     * MarginLayoutParams, so children inflated from XML, added with other params, or added with
     * none all take the margin branches in onMeasure and onLayout.
     */
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

}
