/*
 * Shows keypad themes as image tiles in an AdapterView, with one row view per
 * OfflineKeypadThemeModel. The constructor sizes the tiles from the screen width and configures
 * the shared Universal Image Loader singleton. getView reuses row views through a ViewHolder and
 * loads each image with Picasso, either from a file or from an asset URI, depending on the model's
 * isFromAsset flag. While it runs, getView rewrites the model's packName and the selectedTheme
 * field, and it restores packName before returning.
 */
package com.drabeto.fontforu.hindi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabeto.fontforu.hindikeyboard.HindiUtils;
import com.drabeto.fontforu.hindikeyboard.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class LazyThemeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<OfflineKeypadThemeModel> data;
	private LayoutInflater inflater = null;
	/**
	 * Screen width and height in pixels, read once in the constructor.
	 */
	int w, h;
	LinearLayout.LayoutParams param;
	DisplayImageOptions options;
	String selectedTheme;
	public ImageLoader imageLoader1;

	public LazyThemeAdapter(Activity a, ArrayList<OfflineKeypadThemeModel> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		DisplayMetrics displaymetrics = a.getResources().getDisplayMetrics();
		w = displaymetrics.widthPixels;
		h = displaymetrics.heightPixels;
		// Tile size is half the screen width minus 30 px, by 160 dp. On a 1080 px wide screen the
		// width comes to 510 px.
		param = new LinearLayout.LayoutParams(w / 2 - 30, HindiUtils.DpToPx(
				activity.getApplicationContext(), 160));
		param.setMargins(5, 5, 5, 5);
		// Configures the process-wide ImageLoader singleton before display options are built for
		// it.
		initImageLoader(activity);

		// Caches images in memory and on disk and decodes them as RGB_565, which uses two bytes
		// per pixel instead of the four that ARGB_8888 needs.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.showImageForEmptyUri(0xff00ff00)
				.showImageOnFail(0xff000000)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);	
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the model, so callers must look up data on their own.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches each row's child views so that recycled rows skip findViewById.
	 */
	public static class ViewHolder
	{
		LinearLayout mainLay;
		ImageView iv_image, iv_CheckBox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		OfflineKeypadThemeModel theme = data.get(position);
		if (convertView == null) {
			// Inflating with a null parent means the root of the row XML gets no layout params
			// from the parent.
			convertView = inflater.inflate(R.layout.sub_theme_raw_item, null);
			holder = new ViewHolder();
			holder.mainLay = (LinearLayout) convertView.findViewById(R.id.ll_contentview);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.iv_CheckBox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		String themePath, themeName;
		// Keeps the full original path, which is restored into packName after the branch below.
		themePath = theme.packName;
		selectedTheme = this.selectedTheme;
		// For paths outside the asset themes folder, packName is cut to its parent directory, so
		// /sdcard/t/blue.png becomes /sdcard/t. The asset prefix is also stripped from
		// selectedTheme.
		if (!theme.packName.contains("file:///android_asset/themes")) {
			theme.packName = theme.packName.substring(0, theme.packName.lastIndexOf("/"));
			this.selectedTheme = this.selectedTheme.replace("file:///android_asset/themes", "");
		}
		if (!theme.isFromAsset) {
			// The name is the file name without its extension, so /sdcard/t/night sky.jpg gives
			// night sky.
			themeName = themePath.substring(themePath.lastIndexOf("/") + 1, themePath.lastIndexOf("."));
			File imgFile = new File(themePath);
			Picasso.with(activity).load(imgFile).noFade().into(holder.iv_image);
		}
		else {
			// The +2 drops the last slash and also the first character after it.
			themeName = themePath.substring(themePath.lastIndexOf("/") + 2, themePath.lastIndexOf("."));
			// Picasso receives the asset path as a URI string, while stored files are loaded as
			// File objects.
			Picasso.with(activity).load(themePath).noFade().into(holder.iv_image);
		}
		// Undoes the truncation above so the model keeps its full path across calls.
		theme.packName = themePath;
		// Capitalise the first letter of each word of the theme name
		if (themeName.contains(" ")) {
			// For example, night sky becomes "Night Sky " with a trailing space after the last
			// word.
			String[] words = themeName.split(" ");
			String historyWords = "";
			for (String s : words) {
				historyWords += s.substring(0, 1).toUpperCase()+s.substring(1, s.length());
				historyWords += " ";
			}
			themeName = historyWords;
		}
		else
			themeName = themeName.substring(0, 1).toUpperCase()+themeName.substring(1, themeName.length());
		return convertView;	
	}
}
