/*
 * Holds the built-in emoji set as one shared array, built once when the class loads by pairing
 * each id in emojiIds with the text at the same index in emojiTexts.
 */
package com.galbevan.operator.im.view.emojicon.data;

import com.galbevan.operator.im.bean.EaseEmojicon;

public class DefaultEmojiconSet {
    private static String[] emojiTexts = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""};

    private static int[] emojiIds = {};

    /**
     * Static initialisers run in the order they are written, so both source arrays are already set
     * when buildEmojicons runs here.
     */
    private static final EaseEmojicon[] emojicons = buildEmojicons();

    private static EaseEmojicon[] buildEmojicons() {
        // The result length follows emojiIds alone, so emojiTexts must have at least as many
        // entries; with zero ids, the result is an empty array.
        EaseEmojicon[] emojicons = new EaseEmojicon[emojiIds.length];
        for (int i = 0; i < emojiIds.length; i++) {
            emojicons[i] = new EaseEmojicon(emojiIds[i], emojiTexts[i], EaseEmojicon.Type.NORMAL);
        }
        return emojicons;
    }

    public static EaseEmojicon[] getEmojicons() {
        return emojicons;
    }

}
