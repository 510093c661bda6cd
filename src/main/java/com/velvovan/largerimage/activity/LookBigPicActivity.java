/*
 * Shows a set of pictures full screen in a pager that grows out of the tapped thumbnail on entry
 * and shrinks back into the thumbnail of the current page on exit. The intent supplies the picture
 * list and the start index. currentItem follows page changes, so the counter and the exit target
 * both match the page on screen. Back or a tap on any picture starts the exit, which is guarded
 * against running twice and ends by finishing with no window transition.
 */
package com.velvovan.largerimage.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvovan.common.R;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.largerimage.bean.PicDataBean;
import com.velvovan.largerimage.util.MemoryCacheHelper;
import com.velvovan.largerimage.util.ValueEvaluator;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：从点击的缩略图位置放大进入，左右滑动切换，点击图片缩回到对应缩略图位置后关闭
 * <p>
 * 参数：PICDATALIST(List&lt;PicDataBean&gt;)，CURRENTITEM(点击的位置)
 */
public class LookBigPicActivity extends Activity {
    private static final long ANIM_DURATION = 300;

    private View rootView;
    private ViewPager viewPager;
    private TextView indicatorView;
    /**
     * Empty by default, so the counter and pager still work when no list is passed.
     */
    private List<PicDataBean> picDatas = new ArrayList<>();
    private int currentItem;
    /**
     * Set on the first exit, so a second back press or tap does not start another shrink
     * animation.
     */
    private boolean exiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_big_pic);
        List<PicDataBean> list = (List<PicDataBean>) getIntent().getSerializableExtra("PICDATALIST");
        if (list != null) {
            picDatas = list;
        }
        currentItem = getIntent().getIntExtra("CURRENTITEM", 0);
        rootView = findViewById(R.id.root_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicatorView = (TextView) findViewById(R.id.tv_indicator);
        viewPager.setAdapter(new BigPicAdapter());
        viewPager.setCurrentItem(currentItem);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                updateIndicator();
            }
        });
        // The listener was added after setCurrentItem, so no callback fired for the start page and
        // its counter is set here.
        updateIndicator();
        // 布局完成后从缩略图位置放大
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the grow animation runs only once, on the first frame after
                // layout, when the root view has its size.
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                animate(true);
                return true;
            }
        });
    }

    private void updateIndicator() {
        // One-based counter, e.g. currentItem 2 of 5 pictures shows 3/5; it is hidden when there
        // is a single picture.
        indicatorView.setText((currentItem + 1) + "/" + picDatas.size());
        indicatorView.setVisibility(picDatas.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * enter 为 true 时从缩略图位置放大到全屏，否则从全屏缩回缩略图位置
     */
    private void animate(final boolean enter) {
        // Without a valid picture or a laid-out root there is nothing to aim at: entry just shows
        // the pager as laid out, while exit still closes the screen.
        if (currentItem < 0 || currentItem >= picDatas.size() || rootView.getWidth() == 0) {
            if (!enter) {
                finishWithoutAnimation();
            }
            return;
        }
        final PicDataBean bean = picDatas.get(currentItem);
        final int screenWidth = rootView.getWidth();
        final int screenHeight = rootView.getHeight();
        // Thumbnail size over root size, e.g. a 270 px wide thumbnail on a 1080 px root gives
        // 0.25; a zero or negative size falls back to 1.
        final float thumbScaleX = bean.width > 0 ? (float) bean.width / screenWidth : 1f;
        final float thumbScaleY = bean.height > 0 ? (float) bean.height / screenHeight : 1f;
        // Offset from the root's centre to the thumbnail's centre, e.g. x 100 and width 270 give
        // 235 - 540 = -305; since scaling is about the view's centre, this places the shrunken
        // pager over the thumbnail.
        final float thumbTranslateX = bean.x + bean.width / 2f - screenWidth / 2f;
        final float thumbTranslateY = bean.y + bean.height / 2f - screenHeight / 2f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Exit reverses the fraction, so the same path is walked from full screen back to
                // the thumbnail.
                if (!enter) {
                    fraction = 1f - fraction;
                }
                viewPager.setScaleX(ValueEvaluator.evaluateFloat(fraction, thumbScaleX, 1f));
                viewPager.setScaleY(ValueEvaluator.evaluateFloat(fraction, thumbScaleY, 1f));
                viewPager.setTranslationX(ValueEvaluator.evaluateFloat(fraction, thumbTranslateX, 0f));
                viewPager.setTranslationY(ValueEvaluator.evaluateFloat(fraction, thumbTranslateY, 0f));
                // The background fades from transparent to black as the picture grows, and back as
                // it shrinks.
                rootView.setBackgroundColor((Integer) ValueEvaluator.evaluateColor(fraction, Color.TRANSPARENT, Color.BLACK));
            }
        });
        if (!enter) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Closes only after the shrink ends, so the picture is seen landing on its
                    // thumbnail.
                    finishWithoutAnimation();
                }
            });
        }
        animator.start();
    }

    private void exit() {
        if (exiting) {
            return;
        }
        exiting = true;
        // Hides the counter so it does not stay over the shrinking picture.
        indicatorView.setVisibility(View.GONE);
        animate(false);
    }

    private void finishWithoutAnimation() {
        finish();
        // Drops the window transition because the shrink animation has already played.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // super is not called; closing goes through exit so the shrink animation plays first.
        exit();
    }

    /**
     * Builds a fresh ImageView for each page. The view itself is the page key, so isViewFromObject
     * compares identity and destroyItem removes that same view.
     */
    private class BigPicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return picDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(LookBigPicActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            PicDataBean bean = picDatas.get(position);
            // A picture without URLs still gets an empty page that can be tapped to close.
            if (bean.getUrl() != null) {
                // 先显示已缓存的小图，大图加载完成后替换
                Bitmap cached = ImageLoader.getInstance().isInited()
                        ? MemoryCacheHelper.getCachedBitmap(bean.getUrl().smallImageUrl, ImageLoader.getInstance()) : null;
                // The memory cache is read only when the image loader reports it is initialized;
                // on a hit the small image shows at once, and the large one then loads into the
                // same view.
                if (cached != null) {
                    imageView.setImageBitmap(cached);
                }
                ImageLoader2.loadImage(LookBigPicActivity.this, bean.getUrl().imageBigUrl, imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any picture closes the viewer.
                    exit();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
