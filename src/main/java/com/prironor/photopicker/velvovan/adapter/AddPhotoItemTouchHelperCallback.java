package com.prironor.photopicker.velvovan.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.prironor.photopicker.velvovan.listener.ItemMoveListener;

/**
 * Lets photos be reordered by a long-press drag in any direction. Swiping is disabled.
 */
public class AddPhotoItemTouchHelperCallback extends ItemTouchHelper.Callback {
    ItemMoveListener listener;

    public AddPhotoItemTouchHelperCallback(ItemMoveListener l) {
        this.listener = l;

    }
    /**
     * 哪些方向允许拖动
     *
     * @param recyclerView The RecyclerView to which ItemTouchHelper is attached.
     * @param viewHolder   The ViewHolder for which the movement information is necessary.
     * @return flags of directions which can trigger a move or a swipe.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 设置允许拖动的方向
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Zero swipe flags disable swiping, so onSwiped is never triggered.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 长按拖动
     *
     * @return True if the user can initiate item move operation by long pressing on s row, false otherwise.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 当ItemTouchHelper需要交换两个ViewHolder时调用，交换交给listener处理，最后一项不参与交换
     *
     * @param recyclerView The RecyclerView to which ItemTouchHelper is attached to.
     * @param src          The ViewHolder which is being dragged by the user.
     * @param target       The ViewHolder over which the currently active item is being
     *                     dragged.
     * @return always false
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
        //获取两个item在adapter中的位置，然后调用listener接口处理
        if (src.getAdapterPosition() < recyclerView.getAdapter().getItemCount() - 1 && target.getAdapterPosition() < recyclerView.getAdapter().getItemCount() - 1) {

            // Both positions must be before the last adapter item, which keeps the trailing add
            // tile fixed. With 4 items, positions 0–2 can swap and 3 cannot.
            listener.onItemMove(src.getAdapterPosition(), target.getAdapterPosition());
        }

        // Returning false means ItemTouchHelper does not call onMoved. The data swap and any
        // adapter notification are up to the listener.
        return false;
    }

    /**
     * Called when a ViewHolder is swiped by the user.  这里未处理滑动相关逻辑
     *
     * @param viewHolder The ViewHolder which has been swiped by the user.
     * @param direction  The direction to which the ViewHolder is swiped.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }


}
