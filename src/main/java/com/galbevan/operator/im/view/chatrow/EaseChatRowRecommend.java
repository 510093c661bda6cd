/*
 * Shows a recommended-room card. The message JSON is read in one of two shapes to get the title
 * and image. The layout depends on the message position. For position 2 the row registers for send
 * status and shows a spinner or a failure icon according to the message state.
 */
package com.galbevan.operator.im.view.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.im.bean.MessageStatus;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.im.bean.VelvoVanSession;
import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.velvovan.common.image.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseChatRowRecommend extends EaseChatRow {

    private View bubbleView2;
    private TextView roomTitleView;
    private TextView roomTypeView;
    private TextView roomOtherView;
    private ImageView roomImageView;

    private String roomId;
    private String roomTitle;
    private String roomImageUrl;

    public EaseChatRowRecommend(Context context, VelvoVanMessage message, int position, BaseAdapter adapter,VelvoVanSession session) {
        super(context, message, position, adapter,session);
    }

    @Override
    protected void inflateLayout() {
        // Position 1 uses the received layout and any other value uses the sent one.
        inflater.inflate(
                message.getPosition() == 1 ? R.layout.ease_row_received_message_recommend : R.layout.ease_row_sent_message_recommend, this);

    }

    @Override
    protected void findViews() {
        bubbleView2 = findViewById(R.id.bubble);
        roomTitleView = (TextView) findViewById(R.id.room_title);

        roomTypeView = (TextView) findViewById(R.id.room_type);
        roomOtherView = (TextView) findViewById(R.id.room_other);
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
        // With empty content no parsing or view updates happen, but the send status is still
        // refreshed at the end.
        if (!TextUtils.isEmpty(message.getContent())) {
            String content = message.getContent();
            try {
                JSONObject object = new JSONObject(content);
                // The check is a plain substring test, so "data" anywhere in the text passes it,
                // and the nested object must then exist. Example:
                // {"data":{"id":12,"title":"A","image":"u"}} gives roomId "12", and a missing id
                // gives "0".
                if (content.contains("data") && object.optJSONObject("data") != null){
                    JSONObject dataObject = object.optJSONObject("data");
                    roomId = dataObject.optLong("id")+"";
                    roomTitle = dataObject.optString("title");
                    roomImageUrl = dataObject.optString("image");
                }else {
                    // Top-level shape: each field is parsed separately, and a missing or empty
                    // value gives null.
                    roomId = parseJsonField(content, "lodgeunitId", null);
                    roomTitle = parseJsonField(content, "lodgeName", null);
                    roomImageUrl = parseJsonField(content, "lodgeImage", null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty title leaves the title view's previous text in place.
            if(!TextUtils.isEmpty(roomTitle)){
                roomTitleView.setText(roomTitle);
            }
            roomOtherView.setVisibility(View.GONE);
            roomTitleView.requestLayout();
            roomTypeView.requestLayout();
            roomOtherView.requestLayout();
            if (!TextUtils.isEmpty(roomImageUrl))
                ImageLoader2.loadImage(YJApplication.getAppContext(),roomImageUrl, roomImageView);
        }
        initViews();
    }
    /**
     * This is not an override, because the base initViews is private; the base constructor still
     * calls its own method.
     */
    protected void initViews(){
        if (message.getPosition() == 2) {
            registerStatusListener();
            // States other than the three listed leave the progress bar and icon as they were.
            switch (MessageStatus.valueOf(message.getState())) {
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.GONE);
                    break;
                case FAILED:
                    progressBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    break;
                case UPLOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    statusIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Returns defaultValue when the field name or content is empty, the content is not JSON, the
     * field is absent, or its value is empty. Non-string values come back as text. Example:
     * {"lodgeName":""} gives the default.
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
