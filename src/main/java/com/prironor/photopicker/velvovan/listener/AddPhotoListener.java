package com.prironor.photopicker.velvovan.listener;

/**
 * 添加照片列表的点击回调，position 为在列表中的位置
 */
public interface AddPhotoListener {

    /**
     * 点击加号添加照片
     */
    void onAddClick(int position);

    /**
     * 点击已上传的照片预览
     */
    void onPreviewClick(int position);

    /**
     * 点击删除
     */
    void onDeleteClick(int position);

    /**
     * 点击上传失败的照片重新选择
     */
    void onEditClick(int position);
}
