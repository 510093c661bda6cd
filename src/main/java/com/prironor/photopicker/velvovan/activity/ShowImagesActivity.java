/*
 * Shows a set of images full screen and lets the user page through and delete them. onCreate reads
 * the image paths, start index, matching list position, optional titles and quality from the
 * intent, wraps each entry in a DetailImageItem, and builds a GJFlipImageLayout holding three page
 * views: previous, current and next. Flips move currentIndex within bounds and rebind one side
 * page, while a handler message with what 2 rebinds all three. Deleting removes the current item
 * and its title, queues a refresh, posts an ImageDeleteEvent for the launching list and closes the
 * viewer when no images are left. Handler messages that arrive after onDestroy are ignored.
 */
package com.prironor.photopicker.velvovan.activity;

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

import com.prironor.photopicker.R;
import com.prironor.photopicker.velvovan.listener.ImageFlipListener;
import com.prironor.photopicker.velvovan.bean.DetailImageItem;
import com.prironor.photopicker.velvovan.event.ImageDeleteEvent;
import com.prironor.photopicker.velvovan.view.GJFlipImageLayout;
import com.velvovan.common.image.ImageLoader2;

import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

/**
 * 大图查看的界面。
 */
public class ShowImagesActivity extends Activity implements View.OnClickListener {

    /**
     * Raw intent array; kept only to build images and cleared in onDestroy.
     */
    private String[] imageData;
    private int currentIndex;// 当前大图的位置
    private int correspondingIndex;// 点击缩略图传递过来的位置，如果大图有删除操作需要使用到
    private int startIndex;// 打开时大图的位置，与 correspondingIndex 对应
    private int imageCount;// 大图总数
    private String[] titles;

    /**
     * One item per entry of imageData, including null entries, so its size starts equal to
     * imageCount; page indexes all refer to this list.
     */
    private Vector<DetailImageItem> images = new Vector<>();
    /**
     * Set in onDestroy so queued handler messages return before touching images, which is null by
     * then.
     */
    private boolean destroyed = false;
    private GJFlipImageLayout flipLayout;
    private TextView pageIndicator;
    private TextView titleView;
    /**
     * Copied into every DetailImageItem; defaults to 0 when the extra is absent.
     */
    private int imageQuality;
    private ImageView backButton;
    private ImageView deleteButton;
    private View bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_image);
        imageData = (String[]) getIntent().getSerializableExtra("image_data");
        currentIndex = getIntent().getIntExtra("current_image_index", 0);
        // The opening index is kept so a later delete can work out how far the viewer has moved
        // from the position the launching screen passed in.
        startIndex = currentIndex;
        correspondingIndex = getIntent().getIntExtra("current_corresponding_image_index", 0);
        titles = getIntent().getStringArrayExtra("current_image_index_title");
        imageQuality = getIntent().getIntExtra("image_quality",
                0);
        if (null != imageData) {
            imageCount = imageData.length;
            for (int i = 0; i < imageCount; i++) {
                DetailImageItem item = new DetailImageItem();
                // A null entry still gets an item, only without a URL, so page numbers stay
                // aligned with the array.
                if (null != imageData[i]) {
                    item.setImageUrl(imageData[i]);
                    item.setThumbUrl("");
                }
                item.setQuality(imageQuality);
                images.add(item);
            }
        }
        bottomBar = findViewById(R.id.layout_item_bottom);
        bottomBar.setVisibility(View.VISIBLE);
        backButton = (ImageView) findViewById(R.id.iv_back);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        pageIndicator = (TextView) findViewById(R.id.detail_image_title_text);
        // The indicator is 1-based, e.g. currentIndex 0 of 5 images shows "1/5".
        pageIndicator.setText((currentIndex + 1) + "/" + imageCount);

        titleView = (TextView) findViewById(R.id.detail_image_title);
        // Titles are optional; when present they are indexed like the images, and an empty entry
        // leaves the title view as it is.
        if (null != titles && !TextUtils.isEmpty(titles[currentIndex])) {
            titleView.setText(titles[currentIndex]);
        }
        // The refresh is queued instead of called, so it runs on the main looper after onCreate
        // returns, by which point initFlipLayout has set flipLayout and added the three pages that
        // refreshPages reads.
        handler.sendEmptyMessage(2);
        initFlipLayout();
    }

    public void initFlipLayout() {
        // 初始化大图显示布局
        flipLayout = (GJFlipImageLayout) findViewById(R.id.flip_image_layout);
        // The layout stays hidden until refreshPages finds at least one image.
        flipLayout.setBackgroundColor(Color.BLACK);
        flipLayout.setFlipListener(flipListener);
        flipLayout.setVisibility(View.GONE);
        // Exactly three children are added, and refreshPages, loadPreviousPage and loadNextPage
        // address them as child 0 (previous), child 1 (current) and child 2 (next).
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_full_screen_image_layout, null);
            FullImageViewHolder holder = new FullImageViewHolder();

            holder.loadingContainer = (LinearLayout) view.findViewById(R.id.low_loading_container);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.low_progressbar);
            holder.loadingText = (TextView) view.findViewById(R.id.low_loading_txt);
            holder.retryButton = (TextView) view.findViewById(R.id.low_retry_btn);
            holder.label = (ImageView) view.findViewById(R.id.iv_label);
            holder.label.setVisibility(View.GONE);
            holder.loadingContainer.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.loadingText.setVisibility(View.VISIBLE);
            // -1 is the ARGB int for opaque white.
            holder.loadingText.setTextColor(-1);
            holder.retryButton.setVisibility(View.GONE);
            holder.loadingText.setText("正在加载...");
            holder.image = (ImageView) view.findViewById(R.id.friends_home_image_show);
            // The holder is stored as the tag; bindPage returns without doing anything for a view
            // that lacks it.
            view.setTag(holder);
            flipLayout.addView(view);
        }
    }

    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            // Only what 2 is handled; it is sent from onCreate and after each delete.
            switch (msg.what) {
                case 2: {
                    refreshPages();
                    break;
                }
            }
        }
    };

    /**
     * Rebinds all three pages around currentIndex; with no images nothing is bound, but the title
     * is still updated.
     */
    protected void refreshPages() {
        int pageCount = images.size();

        if (pageCount > 0) {
            flipLayout.setVisibility(View.VISIBLE);

            View scrollView = flipLayout.getChildAt(1);

            // After the last image is deleted, currentIndex equals the new size and is stepped
            // back, e.g. 3 images, delete index 2: size 2, index 2 becomes 1.
            if (currentIndex == images.size()) {
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = 0;
                }
            }

            // At either end the side page is bound with null, which hides its image and loading
            // views.
            bindPage(flipLayout.getChildAt(0), currentIndex > 0 ? images.get(currentIndex - 1) : null);

            bindPage(scrollView, images.get(currentIndex));

            bindPage(flipLayout.getChildAt(2), currentIndex + 1 < pageCount ? images.get(currentIndex + 1) : null);
        }

        updateTitle();
    }

    final class FullImageViewHolder {
        LinearLayout loadingContainer;
        ProgressBar progressBar;
        TextView loadingText;
        TextView retryButton;
        ImageView image;
        ImageView label;
    }

    /**
     * Makes the page visible, then either hides its content when item is null or starts loading
     * the item's image, with a default placeholder shown meanwhile.
     */
    private void bindPage(View scrollView, DetailImageItem item) {
        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
            Object tag = scrollView.getTag();
            if (tag == null || !(tag instanceof FullImageViewHolder)) {
                return;
            }

            FullImageViewHolder holder = (FullImageViewHolder) tag;

            if (item != null) {
                holder.image.setVisibility(View.VISIBLE);
                holder.loadingContainer.setVisibility(View.VISIBLE);

                String url = item.getImageUrl();
                String cacheUrl = item.getLocalPath();
                // 优先加载本地图片
                if (!TextUtils.isEmpty(cacheUrl)) {
                   ImageLoader2.loadImage(this, "file:///" + cacheUrl, R.mipmap.loading_big_img_default, holder.image);
                } else {
                    ImageLoader2.loadImage(this, url, R.mipmap.loading_big_img_default, holder.image);
                }


            } else {
                holder.loadingContainer.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves currentIndex by one within [0, pageCount - 1], then rebinds only the side page in the
     * direction of travel; the other two pages are not touched here.
     */
    protected void flipPage(boolean next) {
        int pageCount = images.size();

        if (next) {
            if (currentIndex < pageCount - 1) {
                currentIndex++;
            }

            loadNextPage(pageCount);

        } else {
            if (currentIndex > 0) {
                currentIndex--;
            }

            loadPreviousPage();
        }

        updateTitle();
    }

    private void loadPreviousPage() {
        // Child 0 gets the item before currentIndex, or null on the first page.
        bindPage(flipLayout.getChildAt(0), currentIndex > 0 ? images.get(currentIndex - 1) : null);
    }

    private void loadNextPage(int pageCount) {
        // Child 2 gets the item after currentIndex, or null on the last page.
        bindPage(flipLayout.getChildAt(2), currentIndex + 1 < pageCount ? images.get(currentIndex + 1) : null);
    }

    /**
     * Direction -1 means back and 1 means forward; canFlip refuses at either end and when the list
     * is empty or null, and onFlip ignores any other direction value.
     */
    private ImageFlipListener flipListener = new ImageFlipListener() {
        @Override
        public void onFlipStarted() {
        }

        @Override
        public void onFlipFinished() {
        }

        @Override
        public boolean canFlip(int direction) {
            if (images == null || images.isEmpty()) {
                return false;
            }

            if (direction == -1) {
                if (currentIndex == 0) {
                    return false;
                }
            } else if (direction == 1) {
                if (currentIndex == images.size() - 1) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public void onFlip(int direction) {
            switch (direction) {
                case -1:
                    flipPage(false);
                    break;
                case 1:
                    flipPage(true);
                    break;
            }
        }
    };

    /**
     * 更新标题文字
     */
    private void updateTitle() {
        // Called after every flip and refresh so the indicator and title follow currentIndex and
        // the current image count.
        pageIndicator.setText((currentIndex + 1) + "/" + imageCount);

        // Unlike onCreate, this also checks that titles is non-empty; an empty entry keeps the
        // previous title.
        if (null != titles && titles.length > 0 && !TextUtils.isEmpty(titles[currentIndex])) {
            titleView.setText(titles[currentIndex]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the viewer; every other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // State is cleared and destroyed is set together, so a refresh still queued from a delete
        // just before finish returns early instead of reading the null list.
        imageData = null;
        currentIndex = 0;
        correspondingIndex = 0;
        imageCount = 0;
        images = null;
        destroyed = true;
        super.onDestroy();
    }

    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == deleteButton) {
            // Listeners get the list position of the page shown now: the position passed in by the
            // launching screen, moved by as many pages as the viewer was flipped since it opened.
            // The refresh is queued before the event is posted.
            int deletedPosition = correspondingIndex + currentIndex - startIndex;
            // Example for the position computed above: opened with correspondingIndex 5 at
            // startIndex 2 and now on index 4, position 7 is reported. The current item is then
            // removed; if it was the last one, the queued refresh steps currentIndex back.
            DetailImageItem detailImageItem = images.remove(currentIndex);
            if (null != titles && currentIndex < titles.length) {
                // Titles are rebuilt without the current entry so they stay aligned with images,
                // e.g. 4 titles with index 1 removed copies entry 0 and then entries 2 to 3.
                String[] remaining = new String[titles.length - 1];
                System.arraycopy(titles, 0, remaining, 0, currentIndex);
                System.arraycopy(titles, currentIndex + 1, remaining, currentIndex, titles.length - currentIndex - 1);
                titles = remaining;
            }
            // The total follows the new size so the indicator shows the reduced count after the
            // refresh.
            imageCount = images.size();
            handler.sendEmptyMessage(2);
            // 通知列表更新
            EventBus.getDefault().post(new ImageDeleteEvent(deletedPosition));
            // With nothing left to show, the viewer closes after the event has been posted.
            if (images.size() == 0) {
                finish();
            }
        }
    }
}
