package com.velvovan.largerimage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvovan.largerimage.activity.LookBigPicActivity;
import com.velvovan.largerimage.bean.PicDataBean;
import com.velvovan.largerimage.bean.PicUrlBean;
import com.velvovan.common.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * imageview的查看大图加载方式
 */

public class LargerImageLauncher {



    /**
     * listview的展开以及查看大图的方法
     * @param context
     * @param v          点击的imageview
     * @param picUrls    大图的集合
     * @param clickIndex 点击的imageview的位置
     * @param maigin     图片之间的间距 dp
     * @param padding    item之间的距离  dp
     * @param nlLine     一行放置图片数量
     * @param isGrid     列表形式是否为GridView
     */
    public static void open(Context context, View v, List<PicUrlBean> picUrls, int clickIndex, int maigin, int padding, int nlLine, boolean isGrid) {
        // nlLine must be greater than 0, or the % and / below throw ArithmeticException.
        // clickIndex is 0-based.
        Intent intent = new Intent(context, LookBigPicActivity.class);
        Bundle bundle = new Bundle();

        List<PicDataBean> datas = new ArrayList();

        //点击的imageview在第几列
        int column = clickIndex % nlLine + 1;
        //当前点击的imageview在第几行
        int row = clickIndex / nlLine + 1;

        //左边所有imageview间隙的宽度 px
        int wLine = (column - 1) * DensityUtil.dip2px(context, maigin);
        //上面所有imageview间隙的高度 px
        int hLine = (row - 1) * DensityUtil.dip2px(context, padding);
        //imageview的高度
        int height = v.getHeight();
        //图片的宽度
        int width = v.getWidth();
        //imageview在屏幕中的左边位置
        int[] location = new int[2];
        // Example: nlLine 3 and clickIndex 4 give column 2 and row 2. With width 100 px, a 10 px
        // gap and location x 500, originX = 500 - 100 - 10 = 390.
        v.getLocationInWindow(location);
        //通过间接获得 第一个imageview的屏幕最左边的位置
        int originX = location[0] - width * (column - 1)
                - wLine;
        //通过间接获得 第一个imageview的屏幕顶部的位置
        int originY = location[1] - height * (row - 1)
                - hLine;

        // One entry per URL. Every entry shares the clicked view's size, and entry order matches
        // CURRENTITEM.
        for (int i = 0; i < picUrls.size(); i++) {
            PicDataBean picDataBean = new PicDataBean();
            picDataBean.setUrl(picUrls.get(i));
            picDataBean.width = width;
            picDataBean.height = height;

            if (isGrid) {
                //GridView 设置每个 mageView 左上角的 x / y坐标
                picDataBean.x = originX + (i % nlLine) * (width + DensityUtil.dip2px(context, maigin));//设置每个 mageView 左上角的 x 坐标
                // The status bar height is subtracted from y. For i = 4 and nlLine = 3, x =
                // originX + 1 * (width + gap).
                picDataBean.y = originY + (i / nlLine) * (height + DensityUtil.dip2px(context, padding)) - DensityUtil.getStatusBarHeight(v);//设置每个 mageView 左上角的 y 坐标
            } else {
                // In non-grid mode every entry gets the first-cell origin, computed as above.
                picDataBean.x = originX;
                picDataBean.y = originY - DensityUtil.getStatusBarHeight(v);
            }
            datas.add(picDataBean);
        }
        // The receiver must read the extras under these same key strings.
        bundle.putSerializable("PICDATALIST", (Serializable) datas);
        intent.putExtras(bundle);
        intent.putExtra("CURRENTITEM", clickIndex);
        context.startActivity(intent);
    }

}
