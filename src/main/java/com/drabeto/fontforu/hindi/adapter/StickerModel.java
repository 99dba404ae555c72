/*
 * Holds one sticker's path, availability, type code and count string, plus a selection flag that
 * setSelected changes after construction.
 */
package com.drabeto.fontforu.hindi.adapter;

public class StickerModel 
{
	public String path;
	public boolean isSelected, isAvailable;
	public int type;
	String total;

	public StickerModel(String path, boolean isAvailable, int type, String total) 
	{
		this.path = path;
		this.isAvailable = isAvailable;
		this.type = type;
		this.total = total;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}
}
