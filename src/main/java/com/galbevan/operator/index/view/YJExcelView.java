/*
 * Table whose row 0 stays pinned at the top and column 0 at the left, while the other cells scroll
 * both ways. A header strip, made of the corner cell and a horizontal RecyclerView for row 0, sits
 * above a vertical RecyclerView whose items are rows. Each row is a fixed first cell plus its own
 * horizontal RecyclerView. Tracked horizontal recyclers are kept in step: a user scroll on one
 * moves the others by the same dx. The saved first visible position and offset let rows bound or
 * attached later line up. setPanelAdapter must be called before anything shows.
 */
package com.galbevan.operator.index.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galbevan.operator.index.adapter.CalendarGridAdapter;
import com.galbevan.operator.index.adapter.SectionGridAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * 表格视图: 第0行(日期标题)固定在顶部，第0列(房间)固定在左侧，其余单元格上下、左右滚动，
 * 所有行的水平位置保持一致。单元格的创建和绑定交给SectionGridAdapter
 */
public class YJExcelView extends LinearLayout {

    /**
     * Supplies the counts, view types, creation and binding for every cell, addressed by (row,
     * column), with row 0 as the header and column 0 as the fixed first column.
     */
    private SectionGridAdapter panelAdapter;
    /**
     * Applied only to cells of rows above 0 in CellAdapter; header cells keep whatever state their
     * binding gives them.
     */
    private boolean selectEnabled = true;

    private LinearLayout headerLayout;          //顶部固定行
    private RecyclerView.ViewHolder cornerHolder; //左上角
    private RecyclerView headerRecycler;        //顶部日期部分
    private RecyclerView contentRecycler;       //房间行部分
    private RowAdapter rowAdapter;

    /**
     * Horizontal recyclers kept in step: the header one and those of rows attached to the window.
     * Rows join on attach and leave on detach, so off-screen rows are not scrolled.
     */
    private final Set<RecyclerView> horizontalRecyclers = new HashSet<>();
    /**
     * Together with firstOffset, this is the saved horizontal scroll position that new or
     * reattached rows jump to.
     */
    private int firstPosition;                  //水平方向第一个可见项
    private int firstOffset;                    //水平方向第一个可见项的偏移

    public YJExcelView(Context context) {
        this(context, null);
    }

    public YJExcelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YJExcelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(HORIZONTAL);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentRecycler = new RecyclerView(context);
        contentRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Height 0 with weight 1 lets the row list take all the height left below the header.
        addView(contentRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * 单元格是否可以点选
     */
    public void setSelectEnabled(boolean selectEnabled) {
        this.selectEnabled = selectEnabled;
        // Rebinding makes the cells already on screen pick up the new enabled state.
        reloadData();
    }

    public void setPanelAdapter(SectionGridAdapter panelAdapter) {
        this.panelAdapter = panelAdapter;
        // Scroll position and the old header are reset before the new adapter is wired in.
        firstPosition = 0;
        firstOffset = 0;
        headerLayout.removeAllViews();
        cornerHolder = null;
        if (headerRecycler != null) {
            // Clearing the whole set also drops the row recyclers; rows of the new adapter
            // register again when they attach.
            horizontalRecyclers.clear();
        }
        headerRecycler = null;
        // With a null adapter the header stays empty and the list shows nothing, and reloadData
        // then returns early.
        if (panelAdapter == null) {
            contentRecycler.setAdapter(null);
            return;
        }
        //左上角
        cornerHolder = panelAdapter.createViewHolder(headerLayout, panelAdapter.getItemType(0, 0));
        headerLayout.addView(cornerHolder.itemView);
        //日期标题
        headerRecycler = createHorizontalRecycler();
        // Row 0 from column 1 onward becomes the header strip, which scrolls in step with the rows
        // below it.
        headerRecycler.setAdapter(new CellAdapter(0));
        headerLayout.addView(headerRecycler, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rowAdapter = new RowAdapter();
        contentRecycler.setAdapter(rowAdapter);
        bindCorner();
    }

    /**
     * 数据变化后重新绑定所有单元格
     */
    public void reloadData() {
        if (panelAdapter == null) {
            return;
        }
        bindCorner();
        if (headerRecycler != null && headerRecycler.getAdapter() != null) {
            headerRecycler.getAdapter().notifyDataSetChanged();
        }
        if (rowAdapter != null) {
            rowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 水平方向滚动到最左边
     */
    public void scrollToLeft() {
        // The saved position is reset first, so rows bound later also start at the left; each
        // tracked recycler is then moved directly.
        firstPosition = 0;
        firstOffset = 0;
        for (RecyclerView recycler : horizontalRecyclers) {
            ((LinearLayoutManager) recycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * 清空选中的单元格
     */
    public void clearSelected() {
        // Only a CalendarGridAdapter keeps a selection; for other adapters this does nothing.
        if (panelAdapter instanceof CalendarGridAdapter) {
            ((CalendarGridAdapter) panelAdapter).clearSelection();
        }
    }

    private void bindCorner() {
        if (cornerHolder != null) {
            // The corner is always bound as row 0, column 0.
            panelAdapter.bindViewHolder(cornerHolder, 0, 0);
        }
    }

    private RecyclerView createHorizontalRecycler() {
        final RecyclerView recycler = new RecyclerView(getContext());
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Added on creation, so the header recycler is synced at once; row recyclers are added
        // again on attach, which the set ignores.
        horizontalRecyclers.add(recycler);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 只转发手指或惯性滚动，其它行的scrollBy不会再回传
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstPosition = manager.findFirstVisibleItemPosition();
                View first = manager.findViewByPosition(firstPosition);
                // For example, with cells 100 px wide and a scroll of 130 px, item 1 is first
                // visible and its left edge is -30, so 1 and -30 are saved.
                firstOffset = first != null ? first.getLeft() : 0;
                for (RecyclerView other : horizontalRecyclers) {
                    if (other != recyclerView) {
                        // Moving every other recycler by the same dx keeps them aligned, as long
                        // as each row lays out the same column widths.
                        other.scrollBy(dx, 0);
                    }
                }
            }
        });
        return recycler;
    }

    /**
     * 一行: 固定的第0列 + 可水平滚动的其余列
     */
    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {

        /**
         * List position p shows table row p + 1, because row 0 is the pinned header; the view type
         * comes from that row's first cell.
         */
        @Override
        public int getItemViewType(int position) {
            return panelAdapter.getItemType(position + 1, 0);
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout rowLayout = new LinearLayout(parent.getContext());
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The row's first cell is created through the panel adapter with this type, so a row
            // view is reused only for rows whose first cell has the same type.
            RecyclerView.ViewHolder firstHolder = panelAdapter.createViewHolder(rowLayout, viewType);
            rowLayout.addView(firstHolder.itemView);
            // Each row view owns one horizontal recycler, created here and kept when the row is
            // reused.
            RecyclerView cellsRecycler = createHorizontalRecycler();
            rowLayout.addView(cellsRecycler, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            return new RowHolder(rowLayout, firstHolder, cellsRecycler);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            int row = position + 1;
            panelAdapter.bindViewHolder(holder.firstHolder, row, 0);
            // On reuse, the existing CellAdapter is pointed at the new row and refreshed rather
            // than replaced. The row then jumps to the saved horizontal position, so it doesn't
            // keep the scroll of the row it showed before.
            CellAdapter cellAdapter = (CellAdapter) holder.cellsRecycler.getAdapter();
            if (cellAdapter == null) {
                holder.cellsRecycler.setAdapter(new CellAdapter(row));
            } else {
                cellAdapter.row = row;
                cellAdapter.notifyDataSetChanged();
            }
            ((LinearLayoutManager) holder.cellsRecycler.getLayoutManager()).scrollToPositionWithOffset(firstPosition, firstOffset);
        }

        @Override
        public int getItemCount() {
            // Row count minus the header, never below zero: 11 rows give 10 list items, and 0 or 1
            // row gives none.
            return panelAdapter == null ? 0 : Math.max(panelAdapter.getRowCount() - 1, 0);
        }

        @Override
        public void onViewAttachedToWindow(RowHolder holder) {
            // Attaching registers the row for syncing and reapplies the saved position, because
            // scrolls made while it was detached never reached it.
            horizontalRecyclers.add(holder.cellsRecycler);
            ((LinearLayoutManager) holder.cellsRecycler.getLayoutManager()).scrollToPositionWithOffset(firstPosition, firstOffset);
        }

        @Override
        public void onViewDetachedFromWindow(RowHolder holder) {
            // A detached row leaves the set, so forwarded scrollBy calls no longer reach it.
            horizontalRecyclers.remove(holder.cellsRecycler);
        }
    }

    /**
     * Keeps one row's fixed first cell and its horizontal recycler, so binding can reach both.
     */
    private static class RowHolder extends RecyclerView.ViewHolder {
        RecyclerView.ViewHolder firstHolder;
        RecyclerView cellsRecycler;

        RowHolder(View itemView, RecyclerView.ViewHolder firstHolder, RecyclerView cellsRecycler) {
            super(itemView);
            this.firstHolder = firstHolder;
            this.cellsRecycler = cellsRecycler;
        }
    }

    /**
     * 某一行第1列起的单元格
     */
    private class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Not final, because RowAdapter reassigns it when a row view is reused for another row.
         */
        int row;

        CellAdapter(int row) {
            this.row = row;
        }

        @Override
        public int getItemViewType(int position) {
            // List position p maps to column p + 1, because column 0 is the fixed first cell.
            return panelAdapter.getItemType(row, position + 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return panelAdapter.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            panelAdapter.bindViewHolder(holder, row, position + 1);
            // Header cells in row 0 are left out, so selectEnabled affects only the body cells.
            if (row > 0) {
                holder.itemView.setEnabled(selectEnabled);
            }
        }

        @Override
        public int getItemCount() {
            // Column count minus the fixed first column, never negative: 31 columns give 30 cells.
            return panelAdapter == null ? 0 : Math.max(panelAdapter.getColumnCount() - 1, 0);
        }
    }
}
