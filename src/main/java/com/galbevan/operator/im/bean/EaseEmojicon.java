/*
 * Holds one emoji entry with an int id, an icon string and a Type, all three set by the
 * three-argument constructor. The icon is the only field this class lets change afterwards,
 * through setIcon.
 */
package com.galbevan.operator.im.bean;

public class EaseEmojicon {
    private int id;
    private String icon;
    private String description;
    private Type type;
    private String emojiText;

    public EaseEmojicon() {
    }

    public EaseEmojicon(int id, String icon, Type type) {
        this.id = id;
        this.icon = icon;
        this.type = type;
    }


    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    public String getEmojiText() {
        return emojiText;
    }


    public Type getType() {
        return type;
    }


    public String getDescription() {
        return description;
    }


    /**
     * Two kinds an entry can carry. EmojiconGroup's two-argument constructor always picks NORMAL.
     */
    public static enum Type {
        // Normal expression
        NORMAL,
        // Big expression
        BIG_EXPRESSION,
    }

}
