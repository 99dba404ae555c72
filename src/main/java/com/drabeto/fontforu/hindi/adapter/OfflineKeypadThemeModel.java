/*
 * Pairs a theme image path with a flag that says whether it comes from app assets.
 */
package com.drabeto.fontforu.hindi.adapter;

public class OfflineKeypadThemeModel 
{
	String packName, themeName;
	boolean isFromAsset;

	public OfflineKeypadThemeModel(String packName, boolean isFromAsset) 
	{
		this.packName = packName;
		this.isFromAsset = isFromAsset;
	}
}
