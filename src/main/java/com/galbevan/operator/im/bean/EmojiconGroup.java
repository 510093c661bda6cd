/*
 * Groups a list of EaseEmojicon entries under an int icon id and stores the list as passed. The
 * two-argument constructor fixes type to NORMAL; the no-argument one leaves type null.
 */
package com.galbevan.operator.im.bean;

import java.util.List;

public class EmojiconGroup {

	private int iconId;
	private List<EaseEmojicon> emojicons;
	private EaseEmojicon.Type type;
	
	public EmojiconGroup(){}
	
	public EmojiconGroup(int resId, List<EaseEmojicon> ems){
		iconId = resId;
		emojicons = ems;
        type = EaseEmojicon.Type.NORMAL;
	}
	
	public List<EaseEmojicon> getEmojicons() {
		return emojicons;
	}
	
	public int getIconId() {
		return iconId;
	}

	public EaseEmojicon.Type getType(){
		return type;
	}
}
