/*
 * Fills a grid with emoji cells, binding each EaseEmojicon's text and image into a row built from
 * ease_row_expression. When the grid passes back a view, that view is reused for the new cell.
 */
package com.galbevan.operator.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.im.bean.EaseEmojicon;
import com.galbevan.operator.im.bean.EaseEmojicon.Type;

import java.util.List;

/**
 * emoji表情GrideView的适配器
 *
 */
public class EmojiconGridAdapter extends ArrayAdapter<EaseEmojicon> {

    /**
     * The type of emoji this adapter shows.
     */
    private Type emojiconType;

    /**
     * textViewResourceId goes only to ArrayAdapter; because getView is overridden and inflates its
     * own layout, rows here never use that id.
     */
    public EmojiconGridAdapter(Context context, int textViewResourceId, List<EaseEmojicon> objects,
                               Type emojiconType) {
        super(context, textViewResourceId, objects);
        this.emojiconType = emojiconType;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated from ease_row_expression whenever no recycled view is given.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.ease_row_expression, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_name);

        EaseEmojicon emojicon = getItem(position);

        // Text is set only when the layout has a tv_name view and the emoji has text; otherwise a
        // reused cell keeps whatever text it showed before.
        if (textView != null && emojicon.getEmojiText() != null) {
            textView.setText(emojicon.getEmojiText());
        }
        // An icon named "em_delete_delete_expression" marks the delete key and always gets the
        // fixed delete image; otherwise a nonzero id is passed straight to setImageResource as a
        // drawable resource.
        if ("em_delete_delete_expression".equals(emojicon.getIcon())) {
            imageView.setImageResource(R.mipmap.ease_delete_expression);
        } else if (emojicon.getId() != 0) {
            imageView.setImageResource(emojicon.getId());
        } else if (emojicon.getDescription() != null) {
        }
        return convertView;
    }
}
