/*
 * Callback with one method, reporting a drag that moves an item between two list positions.
 */
package com.prironor.photopicker.velvovan.listener;

/**
 * 拖动交换两项的位置
 */
public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
