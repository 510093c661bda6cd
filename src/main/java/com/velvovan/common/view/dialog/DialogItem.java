/*
 * Holds one row's label, optional icon and optional text colour string for the bottom, pay and
 * share dialogs, which read the public fields directly.
 */
package com.velvovan.common.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 对话框项目属性
 */

public class DialogItem {

    public DialogItem(Drawable icon, String text){
        this.icon = icon;
        this.text = text;
    }
    public DialogItem(Drawable icon, String text , String textColor){
        this.icon = icon;
        this.text = text;
        this.textColor = textColor;
    }
    public DialogItem(Context context, String text , int iconResourceID){
        this.text = text;
        // A resource ID of 0 leaves icon null, giving a text-only row.
        if(iconResourceID != 0){
            this.icon = context.getResources().getDrawable(iconResourceID);
        }
    }

    public String text;
    public Drawable icon;

    public String textColor;

    public String getText() {
        return text;
    }
}
