/*
 * Shows a room tip card built from top-level JSON fields of the message: name, address and image.
 * A single layout is used whatever the message position, and the row does not follow send status.
 */
package com.galbevan.operator.im.view.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.velvovan.common.image.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * chat row for room tips
 */
public class EaseChatRowRoomTips extends EaseChatRow {

    private View bubbleView3;
    private TextView titleView;
    private TextView addressView;
    private ImageView roomImageView;

    private String title;
    private String imageUrl;
    private String address;
    private String lodgeId;

    public EaseChatRowRoomTips(Context context, VelvoVanMessage message, int position, BaseAdapter adapter,VelvoVanSession session) {
        super(context, message, position, adapter,session);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(
                R.layout.ease_row_room_tips_message, this);

    }

    @Override
    protected void findViews() {
        bubbleView3 = findViewById(R.id.bubble);
        titleView = (TextView) findViewById(R.id.room_title);

        addressView = (TextView) findViewById(R.id.tvDisplayAddress);
        roomImageView = (ImageView) findViewById(R.id.room_main_image);
    }

    @Override
    protected void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClicked() {

    }

    @Override
    protected void bindContent() {
        String content = message.getContent();
        // Each call parses the content again. Missing fields give null, so the text views show
        // empty text.
        lodgeId = parseJsonField(content, "lodgeId", null);
        title = parseJsonField(content, "lodgeName", null);
        imageUrl = parseJsonField(content, "lodgeImage", null);
        address = parseJsonField(content, "lodgeAddress", null);
        titleView.setText(title);
        addressView.setText(address);
        titleView.requestLayout();
        addressView.requestLayout();
        ImageLoader2.loadImage(YJApplication.getAppContext(), imageUrl, roomImageView);
    }

    /**
     * Same rules as the parser in the recommend row: the default comes back for empty input,
     * invalid JSON, or an absent or empty field.
     */
    public String parseJsonField(String context, String fieldName, String defaultValue) {
        if (TextUtils.isEmpty(fieldName) || TextUtils.isEmpty(context))
            return defaultValue;
        String result = null;
        try {
            // 一次性解析content
            JSONObject o1 = new JSONObject(context);
            if (o1 != null && o1.has(fieldName)) {
                result = o1.getString(fieldName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result))
            result = defaultValue;
        return result;
    }
}
