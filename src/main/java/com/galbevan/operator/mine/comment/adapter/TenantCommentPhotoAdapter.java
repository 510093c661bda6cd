/*
 * RecyclerView adapter that shows a comment's photos as at most three tiles whose size is taken
 * from the screen width. The last visible tile shows the total photo count. Tapping a tile opens
 * CommentShowImagesActivity with every photo URL and the tapped position. displayUrls is always
 * the first photos of photoUrls in the same order, so a tile's position is also its index in the
 * full list.
 */
package com.galbevan.operator.mine.comment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.comment.activity.CommentShowImagesActivity;
import com.prironor.photopicker.velvovan.bean.DetailImageItem;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.DeviceUtils;
import com.velvovan.common.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TenantCommentPhotoAdapter extends RecyclerView.Adapter<TenantCommentPhotoAdapter.PhotoViewHolder> {

    private Context context;
    private List<String> photoUrls;
    private List<String> displayUrls;
    /**
     * Limit on tiles shown; the constructor and the count overlay both depend on it.
     */
    private int maxDisplayCount = 3;
    private final int screenWidth;

    public TenantCommentPhotoAdapter(Context context, List<String> photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
        // photoUrls must not be null here. Example: with 5 URLs the loop copies indexes 0 to 2 and
        // breaks at i == 2. With 3 or fewer, the same list object is shown.
        if(photoUrls.size() > maxDisplayCount){
            displayUrls = new ArrayList<String>();
            for (int i = 0; i < photoUrls.size(); i++) {
                displayUrls.add(photoUrls.get(i));
                if(i == maxDisplayCount-1){
                    break;
                }
            }
        }else{
            displayUrls = photoUrls;
        }
        screenWidth = DeviceUtils.getScreenWidth(this.context);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindPhoto(holder, position);
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType){
        LayoutInflater mInflater = LayoutInflater.from(this.context);
        View view = mInflater.inflate(R.layout.comment_tenant_photo_item,parent, false);
        // Three tiles share the screen width minus 70dp, and each tile is 10dp shorter than it is
        // wide. Example: a 1080px screen at density 3 gives (1080 - 210) / 3 = 290 px wide and 290
        // - 30 = 260 px high.
        int imgWidth = (screenWidth-DensityUtil.dip2px(this.context, 70)) / 3;
        int imgHeight = imgWidth - DensityUtil.dip2px(this.context, 10);
        view.setLayoutParams(new LinearLayout.LayoutParams(imgWidth,imgHeight));
        return new PhotoViewHolder(view);
    }

    public void bindPhoto(PhotoViewHolder holder, final int position){
        ImageLoader2.loadImage(context, displayUrls.get(position), holder.image);
        // The count goes on the last displayed tile whether or not photos are hidden. Five photos
        // put "5" on the third tile; two photos put "2" on the second.
        if(position == displayUrls.size()-1){
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.countText.setText(photoUrls.size()+"");
        }else{
            holder.countLayout.setVisibility(View.GONE);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImages(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return displayUrls == null ? 0 : displayUrls.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView image;
        private LinearLayout countLayout;
        private TextView countText;
        public PhotoViewHolder(View view) {
            super(view);
            image = (RoundedImageView) view.findViewById(R.id.img);
            countLayout = (LinearLayout) view.findViewById(R.id.layout_bottom_count);
            countText = (TextView) view.findViewById(R.id.tv_count);
        }
    }

    /**
     * 查看图片
     */
    private void showImages(int position) {
        Intent intent = new Intent(this.context,CommentShowImagesActivity.class);

        Vector<DetailImageItem> items = null ;
        String[] urls = null ;
        String[] index_titles = null ;
        // One empty title is made for each photo, so index_titles matches the length of urls.
        if(photoUrls!=null&&photoUrls.size()>0){
            urls = new String[photoUrls.size()];
            index_titles = new String[photoUrls.size()];
            for(int i=0;i<photoUrls.size();i++){
                index_titles[i] = "";
                urls[i]=photoUrls.get(i);
            }
        }

        if(urls != null) {
            // toImageItems drops empty URLs, so idata holds only the non-empty ones, in their
            // original order.
            items = toImageItems(urls) ;
            if(items != null) {
                String[] idata = new String[items.size()] ;
                for(int i = 0 ; i <items.size(); i++) {
                    idata[i] = items.elementAt(i).getImageUrl() ;
                }

                if(idata != null && idata.length > 0) {
                    intent.putExtra("image_data",idata) ;
                }
                intent.putExtra("image_quality" , 4) ;
            }
        }
        intent.putExtra("current_image_index_title" , index_titles) ;
        // Both index extras receive the tapped tile's position.
        intent.putExtra("current_corresponding_image_index" ,position);
        intent.putExtra("current_image_index" ,position);

        context.startActivity(intent);

    }

    /**
     * Wraps each non-empty URL in a DetailImageItem with quality 4. It returns a new Vector and
     * never null; an input with no usable URL gives an empty Vector.
     */
    public Vector<DetailImageItem> toImageItems(String[] imageData) {
        Vector<DetailImageItem>  mImageViewItems = new Vector() ;
        for(int i = 0 ; i < imageData.length ; i ++) {
            if(!TextUtils.isEmpty(imageData[i])) {
                DetailImageItem item = new DetailImageItem() ;
                item.setImageUrl(imageData[i]);
                item.setQuality(4);
                mImageViewItems.add(item) ;
            }
        }
        return mImageViewItems ;
    }
}
