/*
 * Full-screen viewer for image URLs passed in the intent, opened at a given index, with an "n/m"
 * counter and an optional title per image. Three reusable page views in a GJFlipImageLayout hold
 * the previous, current and next image; refreshImages fills all three, and each flip callback
 * moves currentIndex and rebinds only the neighbour on the side moved toward. The first fill is
 * posted through the handler rather than called directly, and the destroyed flag stops that
 * handler from touching the image list after onDestroy clears it. The back key and the back icon
 * both finish the activity.
 */
package com.galbevan.operator.mine.comment.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.prironor.photopicker.velvovan.listener.ImageFlipListener;
import com.prironor.photopicker.velvovan.bean.DetailImageItem;
import com.prironor.photopicker.velvovan.view.GJFlipImageLayout;
import com.velvovan.common.image.ImageLoader2;

import java.util.Vector;

/**
 * 查看评论大图
 *
 */
public class CommentShowImagesActivity extends Activity implements View.OnClickListener {
    /**
     * One item per URL, in intent order, so index i here matches imageUrls[i] and titles[i].
     */
    private Vector<DetailImageItem> images = new Vector<DetailImageItem>(); //图片集合
    private TextView indexText;
    private TextView titleText;
    private GJFlipImageLayout flipLayout;
    private ImageView backButton;

    private String[] titles; // 图片标题数组
    private String[] imageUrls; //图片url列表
    private int currentIndex;//当前图片索引
    private int correspondingIndex;
    /**
     * Passed unchanged to every DetailImageItem; 0 when the extra is missing.
     */
    private int imageQuality;
    /**
     * Number shown after the slash in the counter; stays 0 when no URLs were passed.
     */
    private int imageCount;
    private View bottomLayout;

    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_image);
        imageUrls = this.getIntent().getStringArrayExtra("image_data");
        currentIndex = this.getIntent().getIntExtra("current_image_index", 0);
        correspondingIndex = this.getIntent().getIntExtra("current_corresponding_image_index", 0);
        titles = this.getIntent().getStringArrayExtra("current_image_index_title");
        imageQuality = this.getIntent().getIntExtra("image_quality", 0);
        //将图片url列表转换为DetailImageItem
        if(imageUrls != null){
            imageCount = imageUrls.length;
            for (int i = 0; i < imageCount; i++) {
                DetailImageItem item = new DetailImageItem();
                item.setImageUrl(imageUrls[i]);
                item.setQuality(imageQuality);
                images.add(item);
            }
        }

        bottomLayout = findViewById(R.id.layout_item_bottom);
        bottomLayout.setVisibility(View.VISIBLE);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        indexText = (TextView) findViewById(R.id.detail_image_title_text);
        // The counter is one-based: index 0 of 5 images shows 1/5.
        indexText.setText((currentIndex + 1) + "/" + imageCount);

        titleText = (TextView) findViewById(R.id.detail_image_title);

        // The first title is shown only if an entry exists at currentIndex and is non-empty.
        if (titles != null && currentIndex < titles.length && !TextUtils.isEmpty(titles[currentIndex])) {
            titleText.setText(titles[currentIndex]);
        }

        //渲染
        handler.sendEmptyMessage(2);

        // Message 2 sent above is handled on a later pass of the main looper, after this call has
        // added the three page views, so refreshImages finds them in place.
        initFlipLayout();
    }

    public void initFlipLayout() {
        flipLayout = (GJFlipImageLayout) findViewById(R.id.flip_image_layout);
        flipLayout.setBackgroundColor(Color.BLACK);
        flipLayout.setFlipListener(flipListener);
        // Stays hidden until refreshImages finds at least one image.
        flipLayout.setVisibility(View.GONE);
        // Exactly three children: index 0 holds the previous image, 1 the current and 2 the next;
        // refreshImages and the bind methods address them by these indexes.
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_full_screen_image_layout,
                    null);
            ItemViewHolder holder = new ItemViewHolder();
            holder.loadingContainer = (LinearLayout) view.findViewById(R.id.low_loading_container);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.low_progressbar);
            holder.loadingText = (TextView) view.findViewById(R.id.low_loading_txt);
            holder.retryButton = (TextView) view.findViewById(R.id.low_retry_btn);
            holder.labelView=(ImageView) view.findViewById(R.id.iv_label);
            holder.labelView.setVisibility(View.GONE);
            holder.loadingContainer.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.loadingText.setVisibility(View.VISIBLE);
            holder.loadingText.setTextColor(Color.WHITE);
            holder.retryButton.setVisibility(View.GONE);
            holder.loadingText.setText("\u6b63\u5728\u52a0\u8f7d...");
            holder.imageView = (ImageView) view.findViewById(R.id.friends_home_image_show);
            // The holder is stored as the view's tag so bindImage can reach the child views
            // without looking them up again.
            view.setTag(holder);
            flipLayout.addView(view);
        }
    }

    protected void refreshImages() {
        int size = images.size();
        if (size > 0) {
            flipLayout.setVisibility(View.VISIBLE);
            // An index equal to the image count is pulled back to the last image, and to 0 if that
            // goes negative: with 3 images, index 3 becomes 2.
            if (currentIndex == images.size()) {
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = 0;
                }
            }
            // 渲染前翻页控件
            View prevView = flipLayout.getChildAt(0);
            DetailImageItem prevItem = null;
            if (currentIndex > 0) {
                prevItem = images.get(currentIndex - 1);
            }
            // A null item blanks the slot, so the first image has an empty previous slot.
            bindImage(prevView, prevItem);

            View currentView = flipLayout.getChildAt(1);
            DetailImageItem currentItem = images.get(currentIndex);
            bindImage(currentView, currentItem);

            View nextView = flipLayout.getChildAt(2);
            DetailImageItem nextItem = null;
            if (currentIndex + 1 < size) {
                nextItem = images.get(currentIndex + 1);
            }
            bindImage(nextView, nextItem);

        }
        // 更新标题
        updateTitle();
    }

    /**
     * 绑定一张指定的图片
     */
    private void bindImage(View imageView, DetailImageItem detail) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            Object objHolder = imageView.getTag();
            // Views without an ItemViewHolder tag are made visible but otherwise left as they are.
            if (objHolder != null && objHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) objHolder;
                if (detail != null) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.loadingContainer.setVisibility(View.VISIBLE);
                    // The loading container is shown while ImageLoader2 fetches the URL, with the
                    // default big image as placeholder.
                    ImageLoader2.loadImage(this, detail.getImageUrl(), R.mipmap.loading_big_img_default, holder.imageView);
                } else {
                    holder.loadingContainer.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 翻页动画监听器
     */
    private ImageFlipListener flipListener = new ImageFlipListener() {

        /**
         * 判断是否可以翻页
         * @param direction 翻页方向，-1向前，1向后
         * @return true表示可以翻页，false表示不可以翻页
         */
        @Override
        public boolean canFlip(int direction) {
            // No flip is allowed with no images; after onDestroy images is null, which this check
            // also covers.
            if (images == null || images.isEmpty()) {
                return false;
            }
            switch (direction) {
                case -1:
                    // Backward stops at the first image and forward at the last: with 3 images,
                    // index 0 refuses -1 and index 2 refuses 1; any other direction value is
                    // allowed.
                    return currentIndex == 0 ? false : true;
                case 1:
                    return currentIndex == images.size() - 1 ? false : true;
                default:
                    return true;
            }
        }

        /**
         * 产生翻页动作的回调
         * @param direction 翻页方向
         */
        @Override
        public void onFlip(int direction) {
            // Only -1 and 1 move the index; other values do nothing.
            switch (direction) {
                case -1:
                    flipImage(false);
                    break;
                case 1:
                    flipImage(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFlipStarted() {
        }

        @Override
        public void onFlipFinished() {
        }
    };

    /**
     * 翻页
     *
     * @param isForward 前翻页/后翻页
     */
    protected void flipImage(boolean isForward) {
        int size = images.size();
        if (isForward) {
            // The bounds checks keep currentIndex within 0..size-1 even if a flip arrives at an
            // end; the neighbour slot is rebound either way.
            if (currentIndex < size - 1) {
                currentIndex++;
            }
            bindNextImage(size);
        } else {
            if (currentIndex > 0) {
                currentIndex--;
            }
            bindPreviousImage();
        }
        updateTitle();
    }

    /**
     * 绑定下一张图片
     *
     * @param size 图片数
     */
    private void bindNextImage(int size) {
        // Slot 2 gets the image after the new current index, or is blanked at the end: with 4
        // images at index 3 nothing follows.
        View nextView = flipLayout.getChildAt(2);
        DetailImageItem nextItem = null;
        if (currentIndex + 1 < size) {
            nextItem = images.get(currentIndex + 1);
        }
        bindImage(nextView, nextItem);
    }

    /**
     * 绑定上一张图片
     */
    private void bindPreviousImage() {
        View prevView = flipLayout.getChildAt(0);
        DetailImageItem prevItem = null;
        // Slot 0 gets the image before the new current index, or is blanked at index 0.
        if (currentIndex > 0) {
            prevItem = images.get(currentIndex - 1);
        }
        bindImage(prevView, prevItem);
    }

    private void updateTitle() {
        indexText.setText((currentIndex + 1) + "/" + imageCount);
        // The title is replaced only by a non-empty entry; otherwise the previous image's title
        // stays on screen.
        if(titles != null && titles.length > 0 && !TextUtils.isEmpty(titles[currentIndex])){
            titleText.setText(titles[currentIndex]);
        }
    }

    /**
     * 用于异步处理消息队列
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            //如果当前的界面已经销毁，则不处理消息队列中的消息
            if (destroyed) {
                return;
            }

            switch (msg.what) {
                case 2: // 渲染图片
                    refreshImages();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean processed = false;
        // Only the back key is consumed, finishing the activity; other keys return false without
        // being passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            processed = true;
        }
        return processed;
    }

    @Override
    public void onDestroy() {
        imageUrls = null;
        currentIndex = 0;
        correspondingIndex = 0;
        imageCount = 0;
        // images becomes null here; destroyed is set before super.onDestroy so a handler message
        // still queued is ignored.
        images = null;
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(v == backButton){
            finish();
        }
    }

    // 成员ViewHolder
    final class ItemViewHolder {
        LinearLayout loadingContainer;
        ProgressBar progressBar;
        TextView loadingText;
        TextView retryButton;
        ImageView imageView;
        ImageView labelView;
    }
}
