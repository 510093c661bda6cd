/*
 * Emoji panel that stacks vertically one seven-column GridView per emoji group, with a delete cell
 * appended after each group's icons. Clicks go to the listener held by the base class: the delete
 * cell calls onDeleteClicked, and any other cell calls onEmojiconClicked with the tapped emoji.
 * Calling init builds the panel, and calling it again first removes the old grids.
 */
package com.galbevan.operator.im.view.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galbevan.operator.im.adapter.EmojiconGridAdapter;
import com.galbevan.operator.im.bean.EaseEmojicon;
import com.galbevan.operator.im.bean.EmojiconGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板: 每个表情组一个表格, 最后一格是删除键
 */
public class EaseEmojiconMenu extends EaseEmojiconMenuBase {

    /**
     * Icon name of the appended delete cell. A click is recognised as delete by comparing icon
     * names, so a group emoji with this same name would also act as delete.
     */
    private static final String DELETE_ICON = "em_delete_delete_expression";

    public EaseEmojiconMenu(Context context) {
        super(context);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<EmojiconGroup> groups) {
        setOrientation(VERTICAL);
        removeAllViews();
        for (EmojiconGroup group : groups) {
            // The group's list is copied, so appending the delete cell leaves the group's own list
            // unchanged.
            final List<EaseEmojicon> emojicons = new ArrayList<>(group.getEmojicons());
            // For example, a group of 20 emojis gives 21 cells: three rows of seven, with delete
            // at position 20.
            emojicons.add(new EaseEmojicon(0, DELETE_ICON, EaseEmojicon.Type.NORMAL));
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(7);
            gridView.setAdapter(new EmojiconGridAdapter(getContext(), 1, emojicons, group.getType()));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener is read at click time, so it may be set after init.
                    if (listener == null) {
                        return;
                    }
                    // position indexes the same copied list the adapter shows, so the last
                    // position is always the delete cell.
                    EaseEmojicon emojicon = emojicons.get(position);
                    if (DELETE_ICON.equals(emojicon.getIcon())) {
                        listener.onDeleteClicked();
                    } else {
                        listener.onEmojiconClicked(emojicon);
                    }
                }
            });
            addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
