package com.prironor.photopicker.velvovan.listener;

/**
 * 大图左右翻页回调，direction -1 上一张，1 下一张
 */
public interface ImageFlipListener {
    void onFlipStarted();

    void onFlipFinished();

    /**
     * 能否向 direction 翻页
     */
    boolean canFlip(int direction);

    /**
     * 已向 direction 翻页，需要重新绑定该方向新进入的页面
     */
    void onFlip(int direction);
}
