/*
 * Pairs an int icon value with an InputMenuType, so one input-menu entry knows both its icon and
 * which action it stands for.
 */
package com.galbevan.operator.im.bean;

import java.io.Serializable;

public class InputMenuBean implements Serializable {

    /**
     * Seven actions. The constants are lower camel case, so name() and toString() return strings
     * such as quickReply, not QUICK_REPLY.
     */
    public enum InputMenuType {
        emoji, quickReply, roomRent, voice, recommendRoom, call, tenantOrder
    }

    private int iconDrawable;

    public int getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(int iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    private InputMenuType menuType;

    public InputMenuType getMenuType() {
        return menuType;
    }

    public void setMenuType(InputMenuType menuType) {
        this.menuType = menuType;
    }

    public InputMenuBean() {

    }

    /**
     * Fills both fields at once. The no-argument constructor instead leaves iconDrawable at 0 and
     * menuType null.
     */
    public InputMenuBean(int _iconDrawable, InputMenuType _menuType) {
        iconDrawable = _iconDrawable;
        menuType = _menuType;
    }
}
