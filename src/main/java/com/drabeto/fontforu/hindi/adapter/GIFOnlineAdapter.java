/*
 * Lists downloadable sticker categories held as StickerModel entries. Each row loads the
 * category's preview png from the server with the Ion library and shows the capitalised, numbered
 * category name and its sticker count. The row's download button passes its position to
 * StickerDownloadActivity.act.onItemClick, so that static activity reference must be set before a
 * button is tapped. The constructor derives two sets of layout params from the screen width and
 * the keyboard height dimension.
 */
package com.drabeto.fontforu.hindi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabeto.fontforu.hindikeyboard.HindiUtils;
import com.drabeto.fontforu.hindikeyboard.R;
import com.drabeto.fontforu.hindikeyboard.StickerDownloadActivity;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class GIFOnlineAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    ArrayList<StickerModel> iconarr = null;
    Context mContext = null;
    int items = 0;
    RelativeLayout bg;
    ImageView icon;
    Display display;
    String parent = HindiUtils.appDataPath;

    LinearLayout.LayoutParams paramsPortrait;
    LinearLayout.LayoutParams paramsLand;


    public GIFOnlineAdapter(Context c, ArrayList<StickerModel> idata, int items) {
        this.mContext = c;
        this.iconarr = idata;
        this.items = items;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Thumbnail side is a third of the screen width minus a margin that grows with the width;
        // for example, 1080 pixels is not above 1080, so the side is 1080 / 3 - 20 = 340.
        if (metrics.widthPixels > 720) {
            if (metrics.widthPixels > 1080) {
                paramsPortrait = new LinearLayout.LayoutParams(metrics.widthPixels / 3 - 25, metrics.widthPixels / 3 - 25);

            } else {
                paramsPortrait = new LinearLayout.LayoutParams(metrics.widthPixels / 3 - 20, metrics.widthPixels / 3 - 20);
            }
        } else if (metrics.widthPixels > 320) {
            paramsPortrait = new LinearLayout.LayoutParams(metrics.widthPixels / 3 - 15, metrics.widthPixels / 3 - 15);

        } else {
            paramsPortrait = new LinearLayout.LayoutParams(metrics.widthPixels / 3 - 5, metrics.widthPixels / 3 - 5);
        }
        // Width is half the keyboard_height dimension in pixels and height a quarter of the
        // display width.
        paramsLand = new LinearLayout.LayoutParams((int) (mContext.getResources().getDimension(R.dimen.keyboard_height) / 2), (display.getWidth() / 4));
    }

    public int getCount() {
        return iconarr.size();
    }

    public String getItem(int position) {
        return iconarr.get(position).path;
    }

    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        ImageView icon;
        ImageButton downloadbtn;
        TextView categoryName;
        TextView noOfSticker;

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.gif_item_online, null);
            holder.categoryName = (TextView) view.findViewById(R.id.categoryName);
            holder.noOfSticker = (TextView) view.findViewById(R.id.totalSticker);
            holder.downloadbtn = (ImageButton) view.findViewById(R.id.download);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The image view is found on every bind and kept in the adapter-wide icon field rather
        // than in the ViewHolder.
        icon = (ImageView) view.findViewById(R.id.imageView1);
        StickerModel stickerModel = iconarr.get(position);

        // The image path repeats the category name as folder and file name, for example
        // downloadPath, "/", the package name, then "/love/love.png".
        Ion.with(mContext).load(mContext.getResources().getString(R.string.downloadPath) +"/"+ mContext.getPackageName() + "/" + stickerModel.path + "/" + stickerModel.path + ".png").intoImageView(icon);

        String id = stickerModel.path;
        // Upper-cases only the first character, so path must not be empty; "love" at position 0 is
        // shown as "1.Love".
        id = id.substring(0, 1).toUpperCase() + id.substring(1, id.length());
        holder.categoryName.setText((position + 1) + "." + id);
        // For example, a total of 24 is shown as "24 Sticker".
        holder.noOfSticker.setText(stickerModel.total + " Sticker");

        holder.downloadbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerDownloadActivity.act.onItemClick(position);
            }
        });
        // Even rows get the list_patti drawable and odd rows none, giving alternating stripes.
        if (position % 2 == 0) {
            view.setBackgroundResource(R.drawable.list_patti);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        return view;
    }

    /**
     * Looks up a drawable by name in this app's package; getIdentifier returns 0 when none exists.
     */
    public int getResId(String imgName, Class<?> c) {
        return mContext.getResources().getIdentifier(imgName, "drawable", mContext.getPackageName());
    }

    /**
     * Stores the flag on the model at that position and then asks the list to redraw.
     */
    public void setSelected(int position, boolean isSelected) {
        iconarr.get(position).isSelected = isSelected;
        notifyDataSetChanged();
    }
}
