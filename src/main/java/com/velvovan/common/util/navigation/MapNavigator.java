/*
 * Opens a destination in an installed map app. navigate builds a geo: intent, asks the package
 * manager which activities handle it, and then either acts on the only handler at once or lists
 * the handlers, plus a copy-address entry, in a bottom dialog. onMapSelected picks the action from
 * the entry's title text and builds an app-specific URI, converting coordinates with
 * CoordinateConverter for some apps. The context field is shared: it holds the caller's context
 * while choosing and launching, and the application context in between.
 */
package com.velvovan.common.util.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.velvovan.common.util.ClipboardUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.dialog.CustomBottomDialog;
import com.velvovan.common.view.dialog.DialogItem;

import java.net.URISyntaxException;
import java.util.List;

/**
 * A single shared instance, created lazily without locking. It keeps the application context of
 * the latest navigate call.
 */
public class MapNavigator {

    /**
     * Protected so subclasses can access the shared instance.
     */
    protected static MapNavigator instance;
    private List<ResolveInfo> resolveInfos;
    private PackageManager packageManager;
    private Context context;

    public static MapNavigator getInstance() {
        if (instance == null) {
            instance = new MapNavigator();
        }
        return instance;
    }

    public void navigate(Context context, double lat, double lng, String name) {

        // The caller's context is stored first because showMapChooser and onMapSelected read the
        // field rather than taking a parameter.
        this.context = context;

        // Example: lat 39.9 and lng 116.4 give "geo:39.9,116.4"; this intent only serves to find
        // handlers and is never started.
        Uri uri = Uri.parse("geo:" + lat + "," + lng);
        Intent navigateInent = new Intent(Intent.ACTION_VIEW, uri);

        NavigationLocationObj desObj = new NavigationLocationObj();
        desObj.setName(name);
        // The name is also used as the address, so the copy entry copies the name.
        desObj.setAddres(name);
        desObj.setLat(lat);
        desObj.setLng(lng);

        showMapChooser(navigateInent, desObj);// 选择第三方地图
        // Runs after the chooser returns; in the single-handler path the app was already launched
        // with the caller's context, while in the dialog path the choice comes later and the
        // listener restores the activity context itself.
        this.context = context.getApplicationContext();
    }

    private void showMapChooser(Intent showItentInfo, final NavigationLocationObj desObj) {
        packageManager = context.getPackageManager();

        // An empty or null list falls through to the "no map tool" toast.
        resolveInfos = packageManager.queryIntentActivities(showItentInfo, 0);
        if (resolveInfos != null && resolveInfos.size() > 0) {

            // With a single handler no dialog is shown; that app is chosen directly, by the same
            // title the chooser would show.
            if (resolveInfos.size() == 1) {
                String title;
                // Google Maps is matched by package and given a fixed title, so its case in
                // onMapSelected matches whatever its localised label is.
                if (resolveInfos.get(0).activityInfo.packageName.equals("com.google.android.apps.maps")) {
                    title = "谷歌地图";
                } else {
                    title = resolveInfos.get(0).loadLabel(packageManager).toString();
                }
                onMapSelected(new DialogItem(null, title), desObj);
            } else {

                // Captured because by the time an item is clicked the context field holds the
                // application context.
                final Context activityContext = context;
                CustomBottomDialog dialog = new CustomBottomDialog(context);

                for (int i = 0; i < resolveInfos.size(); i++) {
                    String title = null;
                    if (resolveInfos.get(i).activityInfo.packageName.equals("com.google.android.apps.maps")) {
                        title = "谷歌地图";
                    } else {
                        title = resolveInfos.get(i).loadLabel(packageManager).toString();
                    }
                    // Handlers whose label is exactly "滴滴出行" are left out of the dialog, though
                    // the single-handler path does not filter them.
                    if (!title.equals("滴滴出行")){
                        dialog.addItem(new DialogItem(null, title));
                    }

                }
                // The copy entry always comes last, after every listed app.
                dialog.addItem(new DialogItem(null, "复制地址"));
                // 设置监听器
                dialog.setOnItemClickListener(new CustomBottomDialog.ItemClickListener() {

                    @Override
                    public void onItemClick2(DialogItem item, int p) {
                        // The activity context is put back only while the selection runs, then the
                        // application context is restored so the singleton keeps no activity
                        // between calls.
                        context = activityContext;
                        onMapSelected(item, desObj);
                        context = activityContext.getApplicationContext();
                    }
                });
                dialog.showAtBottom();
            }
        } else {
            ToastUtils.showToast(context, "您的手机尚未安装地图工具");
        }
    }


    /**
     * Dispatches on the exact title text, so an app label that differs from every case string
     * reaches the unsupported-tool toast. Reads the context field, so navigate must have run
     * first. Public, so it can also be called directly with a DialogItem.
     */
    public void onMapSelected(DialogItem item, final NavigationLocationObj desObj) {
        Intent intent = null;
        CoordinateConverter converter = new CoordinateConverter();
        GeoPoint desLocaltion = null;
        switch (item.getText()) {
            case "谷歌地图":

                // The Google, Tencent and Amap branches pass transformed coordinates; the Baidu
                // branch sends the original ones.
                desLocaltion = converter.transform(desObj.getLat(), desObj.getLng());
                StringBuffer stringBuffer = new StringBuffer("google.navigation:q=")
                        .append(desLocaltion.getLat())
                        .append(",")
                        .append(desLocaltion.getLng())
                        .append("&mode=d");
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(stringBuffer.toString()));
                intent.setPackage("com.google.android.apps.maps");
                context.startActivity(intent);
                break;
            case "腾讯地图":
                desLocaltion = converter.transform(desObj.getLat(), desObj.getLng());
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmap://map/marker?marker=coord:" + desLocaltion.getLat()
                        + "," + desLocaltion.getLng() + ";title:" + desObj.getName() + ";addr:" + desObj.getAddres()));
                intent.setPackage("com.tencent.map");
                context.startActivity(intent);
                break;
            case "百度地图":
                try {
                    // Intent.getIntent parses an intent: URI, taking the bdapp scheme and target
                    // package from the #Intent fragment.
                    intent = Intent
                            .getIntent("intent://map/marker?location=" + desObj.getLat() + ","
                                    + desObj.getLng() + "&title=" + desObj.getName() + "&content="
                                    + desObj.getAddres() + "&src=示例公司|示例应用#Intent;scheme=bdapp;"
                                    + "package=com.baidu.BaiduMap;end");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                context.startActivity(intent);
                break;
            case "高德地图":
                desLocaltion = converter.transform(desObj.getLat(), desObj.getLng());
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("androidamap://viewMap?sourceApplication=示例应用&poiname="
                                + desObj.getName() + "&lat=" + desLocaltion.getLat() + "&lon=" + desLocaltion.getLng() + "&dev=0"));
                intent.setPackage("com.autonavi.minimap");
                context.startActivity(intent);
                break;
            case "复制地址":
                // Copies the stored address, which navigate set to the destination name.
                ClipboardUtils.copyToClipboard(desObj.getAddres().toString());
                ToastUtils.showToast(context, "地址复制成功");
                break;
            default:
                ToastUtils.showToast(context, "尚不支持您手机安装的地图工具");
                break;
        }
    }

}
