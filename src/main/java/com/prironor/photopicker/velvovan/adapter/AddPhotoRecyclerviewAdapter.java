/*
 * Shows the picked images for upload in a RecyclerView, followed by a trailing add tile while
 * fewer than maxCount images are present. In single mode, set by the context-only constructor and
 * cleared by setImages, the adapter shows just the add tile. Each image row shows its upload state
 * and progress and forwards delete, preview and edit clicks to an AddPhotoListener; the add tile
 * forwards add clicks. Callbacks pass the holder's adapter position read at click time.
 */
package com.prironor.photopicker.velvovan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prironor.photopicker.R;
import com.prironor.photopicker.velvovan.listener.AddPhotoListener;
import com.prironor.photopicker.velvovan.bean.LImageItem;
import com.prironor.photopicker.velvovan.view.ImageUploadItemView;
import com.velvovan.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加照片的adapter 适配器
 */
public class AddPhotoRecyclerviewAdapter extends RecyclerView.Adapter {

    // 无任何用处的数组
    ArrayList<LImageItem> items = new ArrayList<LImageItem>();
    private Context context;
    private AddPhotoListener listener;
    /**
     * Cap on images; once the list reaches it the add tile is dropped. setMaxCount does not
     * trigger a refresh by itself.
     */
    private int maxCount = 15;
    /**
     * Recomputed from maxCount on each add click in list mode.
     */
    private int remainingCount = 15;
    private boolean singleMode = false;//是否只显示添加按钮
    private List<LImageItem> imageList;

    /**
     * With no list, the adapter starts in single mode and shows one add tile until setImages is
     * called.
     */
    public AddPhotoRecyclerviewAdapter(Context context) {
        this.context = context;
        singleMode = true;
    }

    /**
     * The list reference is stored as given and singleMode stays false, so the grid reflects later
     * changes to that same list once it is notified.
     */
    public AddPhotoRecyclerviewAdapter(Context context, List<LImageItem> imageList) {
        this.context = context;
        this.imageList = imageList;

    }

    /**
     * 添加图片的时候 RecyclerView 的 Item 点击事件
     */
    public void setAddPhotoRecyclerOnItemClickListener(AddPhotoListener listener) {
        this.listener = listener;
    }

    /**
     * 设置图片列表
     *
     * @param imageList 图片数据
     */
    public void setImages(List<LImageItem> imageList) {
        singleMode = false;
        this.imageList = imageList;
        // Leaves single mode and rebinds every row.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createItemViewHolder only ever builds UploadItemViewHolder, so this cast holds for every
        // viewType.
        bindItemView((UploadItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (!singleMode && imageList != null) {
            // e.g. with maxCount 15, 3 images give 4 items (the last is the add tile) and 15
            // images give 15; single mode or a null list gives 1.
            return imageList.size() == maxCount ? imageList.size() : imageList.size() + 1;
        } else {
            return 1;
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    class UploadItemViewHolder extends RecyclerView.ViewHolder {
        private ImageUploadItemView uploadView;

        public UploadItemViewHolder(View itemView) {
            super(itemView);
            uploadView = (ImageUploadItemView) itemView.findViewById(R.id.imgView);
        }
    }


    public UploadItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // Inflated against parent without attaching, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item, parent, false);
        // 返回持有view的viewHolder实例
        return new UploadItemViewHolder(view);
    }

    public void bindItemView(final UploadItemViewHolder holder, int position) {

        // 显示ItemView状态
        if (!singleMode) {
            // The position one past the last image is the add tile; getItemCount only creates it
            // while the list is below maxCount.
            if (position == imageList.size()) {
                if (imageList.size() != maxCount) {
                    holder.uploadView.setAddImgVisibility(View.VISIBLE);
                } else {
                    holder.uploadView.setAddImgVisibility(View.GONE);
                }
            } else {
                // Image rows always hide the add button, even when they reuse a holder that last
                // showed the add tile.
                holder.uploadView.setAddImgVisibility(View.GONE);
                final LImageItem image = imageList.get(position);

                if (null != image) {// 设置显示内容
                    image.getDrawable();
                    // State and progress are captured at bind time, so the click handler acts on
                    // the state from the last bind; a state change needs a rebind to change what a
                    // click does.
                    final int progress = image.getProgress();
                    final int uploadState = image.getUploadState();
                    holder.uploadView.setUploadState(uploadState, progress);
                    holder.uploadView.setImage(image);

                    // 设置删除图片监听
                    holder.uploadView.setOnDeletePhotoListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (null != listener) {
                                LogUtils.debug("OOOOO", "999999999999    position=" + holder.getAdapterPosition());
                                // The adapter position is read at click time, not the bind-time
                                // position, so earlier inserts, removals or moves are accounted
                                // for; it can be RecyclerView.NO_POSITION while the holder is
                                // being removed.
                                listener.onDeleteClick(holder.getAdapterPosition());
                            }
                        }
                    });
                    LogUtils.debug("OOOOO", "777777777777    position=" + position);
                    // 条目的点击回调，按上传状态分别处理
                    holder.uploadView.setOnItemClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LogUtils.debug("OOOOO", "000000000000");
                            // Clicks in states 1 and 2 are only logged; any state other than 1 to
                            // 4 also leads to a preview.
                            if (uploadState == 1
                                    || uploadState == 2) {
                                LogUtils.debug("OOOOO", "111111111111");
                            } else if (uploadState == 3) {
                                // 上传成功：预览
                                if (null != listener) {
                                    LogUtils.debug("OOOOO", "2222222222222");
                                    listener.onPreviewClick(holder.getAdapterPosition());
                                }
                            } else if (uploadState == 4) {
                                // 上传失败：重新选择
                                if (null != listener) {
                                    LogUtils.debug("OOOOO", "3333333333333");
                                    listener.onEditClick(holder.getAdapterPosition());
                                }
                            } else {
                                if (null != listener) {
                                    LogUtils.debug("OOOOO", "44444444444444");
                                    listener.onPreviewClick(holder.getAdapterPosition());
                                }
                                LogUtils.debug("OOOOO", "5555555555555555");
                            }
                        }
                    });
                }
            }
        } else {
            // In single mode the only item is the add tile.
            holder.uploadView.setAddImgVisibility(View.VISIBLE);
        }

        // 设置加号的监听动作
        holder.uploadView.setAddImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!singleMode) {
                    // e.g. maxCount 15 with 4 images leaves 11; in single mode the previous value
                    // is kept.
                    remainingCount = maxCount - imageList.size();
                }
                if (null != listener) {
                    listener.onAddClick(holder.getAdapterPosition());
                }
            }
        });

    }

}
