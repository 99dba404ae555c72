/*
 * Lists font names, each drawn in its own asset font/style<n>.ttf, where n is the row position
 * plus one, with a check box marking the style held in HindiUtils.CurrentFontStyle. Tapping the
 * check box, or an unchecked row, stores that row's position in the static field and in the
 * "CurrentFontStyle" preference, then calls notifyDataSetChanged so every row redraws with only
 * the new choice checked. Rows alternate a light grey and a transparent background.
 */
package com.drabeto.fontforu.hindi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabeto.fontforu.hindikeyboard.HindiUtils;
import com.drabeto.fontforu.hindikeyboard.R;

import java.util.ArrayList;

public class FontAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	ArrayList<String> list;
	/**
	 * Holds the typeface made by the latest getView call; a newly inflated row first gets this
	 * previous value (null for the first row) until it is set for its own position.
	 */
	Typeface typeface;

	public FontAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		edit = prefs.edit();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	static class ViewHolder {
		protected TextView Mediumtext;
		protected CheckBox checkbox;
		protected RelativeLayout patti;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.font_item, null);
			holder = new ViewHolder();
			holder.Mediumtext = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.Mediumtext.setTypeface(typeface);

			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkBox1);
			holder.patti = (RelativeLayout) convertView
					.findViewById(R.id.patti);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new typeface is loaded from assets on every bind, so list entry i must match
		// font/style(i+1).ttf; position 0 uses style1.ttf.
		typeface = Typeface.createFromAsset(context.getAssets(),"font/style"+(position+1)+".ttf");
		holder.Mediumtext.setTypeface(typeface);
		holder.Mediumtext.setText(list.get(position));

		// Set on every bind because a recycled row keeps the checked state of whatever row it
		// showed before.
		if (HindiUtils.CurrentFontStyle == position) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}

		// Listeners are set again on each bind so they capture this position rather than the one
		// the recycled view last showed.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				HindiUtils.CurrentFontStyle = position;
				edit.putInt("CurrentFontStyle", HindiUtils.CurrentFontStyle);

				// apply writes the preference to disk asynchronously, commit writes it before
				// returning; the flag decides which one runs.
				if(HindiUtils.isUpHoneycomb){
					edit.apply();
				}else{
					edit.commit();
				}
				notifyDataSetChanged();

			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				// Tapping a row that is already the chosen style does nothing.
				if (holder.checkbox.isChecked() == false) {
					holder.checkbox.setChecked(true);

					HindiUtils.CurrentFontStyle = position;
					edit.putInt("CurrentFontStyle", HindiUtils.CurrentFontStyle);

					if(HindiUtils.isUpHoneycomb){
						edit.apply();
					}else{
						edit.commit();
					}
					notifyDataSetChanged();
				}
			}
		});

		if (position % 2 == 0) {
			holder.patti.setBackgroundColor(Color.parseColor("#EFEEEF"));
		} else {
			holder.patti.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

}
