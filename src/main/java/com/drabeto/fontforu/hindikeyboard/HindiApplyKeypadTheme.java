/*
 * Shows the keyboard themes found in the app's "themes" asset folder as a grid and, when one is
 * tapped, saves its position as the theme number and can write a matching image from the
 * "background" asset folder as keyboard_image.png in internal storage. The asset list is built by
 * GetTHemes off the main thread and handed to the grid adapter when done. onItemClick writes
 * through the shared preferences editor and then either returns the position as a result or
 * reopens HindiStartingActivity, as chosen by the "flgbool" extra read in onCreate. A popup menu
 * offers preview, share and rating, and a banner ad sized to the screen width loads at start.
 */
package com.drabeto.fontforu.hindikeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.drabeto.fontforu.hindi.adapter.LazyThemeAdapter;
import com.drabeto.fontforu.hindi.adapter.OfflineKeypadThemeModel;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HindiApplyKeypadTheme extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Set to the current instance in onCreate and used as the context for the grid adapter and the
	 * confirmation dialog.
	 */
	public static HindiApplyKeypadTheme act;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	ImageButton themes;
	int h;
	int pad;
	int padding;
	String[] themenames;
	GridView lv;
	DisplayImageOptions options;
	ImageButton backButton;
	LinearLayout llout;
	
	private FrameLayout adContainerView;
	AdView adView;
	
	/**
	 * Filled by GetTHemes with one model per theme asset, in the order the asset listing returns
	 * them, so a grid position is also an index into names.
	 */
	ArrayList<OfflineKeypadThemeModel> gridArray = new ArrayList<OfflineKeypadThemeModel>();
	ArrayList<String> themeArray = new ArrayList<String>();
	String[] names;
	LazyThemeAdapter adapter;
	String[] arr = { "Preview", "Tell your friend", "Rate Us" };
	/**
	 * Read from the "flgbool" extra; when true, both leaving with back and picking a theme start
	 * HindiStartingActivity instead of just returning.
	 */
	boolean openHomeOnLeave;
	
	/**
	 * Lists the theme assets on a worker thread; the grid is disabled until the adapter is set so
	 * taps cannot arrive before the list exists.
	 */
	private class GetTHemes extends AsyncTask<String, Void, ArrayList<OfflineKeypadThemeModel>> {
		@Override
		protected void onPreExecute() {
			lv.setEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<OfflineKeypadThemeModel> doInBackground(String... strings) {
			try {
				// If this listing throws, names keeps the value already read in onCreate.
				names = getImage("themes");

			} catch (IOException e1) {
				e1.printStackTrace();
			}

			for (int i = 0; i < names.length; i++) {
				gridArray.add(new OfflineKeypadThemeModel("file:///android_asset/themes/" + names[i], true));
			}

			return gridArray;
		}

		@Override
		protected void onPostExecute(ArrayList<OfflineKeypadThemeModel> strings) {
			// Runs on the main thread, so the adapter can be attached to the GridView here.
			adapter = new LazyThemeAdapter(act, gridArray);

			lv.setAdapter(adapter);
			lv.setEnabled(true);
			super.onPostExecute(strings);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.hindi_applytheme_activity);
		loadBanner();
		Typeface tf = Typeface.createFromAsset(getAssets(), "rob.ttf");  
		TextView txtScn = (TextView) findViewById(R.id.textView1); 
		txtScn.setTypeface(tf);
		
		act = this;

		// getExtras() needs the launching intent to carry extras; a missing "flgbool" key reads as
		// false.
		openHomeOnLeave = getIntent().getExtras().getBoolean("flgbool", false);
		// Screen width bands: under 480 gives padding 5, pad 5, h 197; 480 to 699 gives 7, 5, 290;
		// 700 and up gives 12, 6, 430. For example a width of 600 takes the middle band.
		if (HindiUtils.w < 480) {
			padding = 5;
			pad = 5;
			h = 197;
		} else if (HindiUtils.w < 700) {
			padding = 7;
			pad = 5;
			h = 290;
		} else {
			padding = 12;
			pad = 6;
			h = 430;
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();
		
		// Configures the ImageLoader singleton before the grid adapter is created in
		// onPostExecute.
		initImageLoader(getApplicationContext());
		// RGB_565 stores two bytes per pixel instead of four, and loaded images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(0).showImageForEmptyUri(0xff00ff00)
				.showImageOnFail(0xff000000).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		try {
			
			names = getImage("themes");

			
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		
		lv = (GridView) findViewById(R.id.gridView1);
		// On newer platforms the task runs on the shared thread pool; otherwise the default
		// execute() is used.
		if (HindiUtils.isUpHoneycomb)
			new GetTHemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
   		new GetTHemes().execute();
		
		lv.setOnItemClickListener(this);
		themes = (ImageButton) findViewById(R.id.btnpreview);
		themes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPopupMenu(HindiApplyKeypadTheme.this, themes);
			}
		});
		backButton = (ImageButton) findViewById(R.id.backpressbtn);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	

	/**
	 * Builds a dropdown from arr, where positions 0, 1 and 2 mean preview, share and rate; each
	 * choice dismisses the popup after acting.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton button) {

		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.hindi_popup, null);

		ListView list = (ListView) popupView.findViewById(R.id.listView1);
		ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.hindi_menu_list_items, R.id.textdata, arr);
		list.setAdapter(adapter);

		// The last argument makes the popup focusable, so it receives touches and the back key
		// while shown.
		final PopupWindow mDropdown = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// A non-null background lets the popup close on outside touches on older platforms.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());

		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(button, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				switch (pos) {

				case 0:
					
					Intent in = new Intent(HindiApplyKeypadTheme.this, HindiPreviewActivity.class);
					in.putExtra("previewflg", true);
					startActivity(in);
					mDropdown.dismiss();
					break;
				case 1:
					
					// Any failure while building or starting the share chooser is ignored, and the
					// popup is still dismissed.
					try {
						String shareBody = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Let me recommend you this application\n\n" + shareBody + " \n\n");
						startActivity(Intent.createChooser(sharingIntent, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
				case 2:
					final String appPackageName = context.getPackageName();
					try {
						// Tries the market scheme first; if no app handles it, the web address is
						// opened instead.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						// No market app installed, fall back to the browser
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
					}
					mDropdown.dismiss();
					break;
				}
			}

		});

	}
	
	@Override
	public void onBackPressed() {
		// The start screen is launched before this activity finishes, so the user lands there
		// rather than on the previous screen.
		if(openHomeOnLeave)
			startActivity(new Intent(getApplicationContext(),HindiStartingActivity.class));
		super.onBackPressed();
	}
	
	

	private void startImagePagerActivity(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + packageName));
		startActivity(intent);
	}

	/**
	 * Returns bare file names within the asset folder, not full paths.
	 */
	private String[] getImage(String path) throws IOException {

		return getAssets().list(path);

	}
	
	/**
	 * Worker threads run two steps below normal priority, LIFO order loads the most recently
	 * requested images first, and disk cache files get MD5-based names.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
		

	/**
	 * The code after the if/else runs as soon as the item is tapped, even while the dialog is
	 * still open, so themeNo changes before the user answers.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
		
		
			HindiUtils.isTextColorSet = false;
			StringBuilder textColors = new StringBuilder();
			// Colours are joined with a comma after each one, e.g. {1, 2} becomes "1,2,".
			for (int i = 0; i < HindiUtils.themeTextColor.length; i++) {
				textColors.append(HindiUtils.themeTextColor[i]);
				textColors.append(',');
			}
			edit.putString("textcolor", textColors.toString());
			StringBuilder previewTextColors = new StringBuilder();
			for (int i = 0; i < HindiUtils.themepreviewTextColor.length; i++) {
				previewTextColors.append(HindiUtils.themepreviewTextColor[i]);
				previewTextColors.append(',');
			}
			edit.putString("previewtextcolor", previewTextColors.toString());
			// These pending edits are only saved by a later apply or commit on the same editor,
			// which at the latest happens after the branch below.
			edit.putBoolean("isTextColorSet", false);
			// When savephoto is set, the user is asked whether the chosen theme's background
			// should replace it.
			if (HindiUtils.savephoto) {
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setCancelable(false);
				builder.setMessage(R.string.Alert_string);
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int id) {
						// Yes stores the theme, clears the savephoto flag in both preferences and
						// HindiUtils, and overwrites keyboard_image.png with the theme background.
						edit.putInt("theme_no", pos);
						edit.putBoolean("savephoto", false);
						HindiUtils.savephoto = false;
						setDefaultPhoto(pos);
						// apply() saves in the background on newer platforms; commit() saves
						// synchronously otherwise.
						if (HindiUtils.isUpHoneycomb)
							edit.apply();
						else
							edit.commit();
						if (openHomeOnLeave) {
							HindiApplyKeypadTheme.this.finish();
							
							Intent in = new Intent(getApplicationContext(), HindiStartingActivity.class);
							startActivity(in);
						} else {
							// The caller receives the chosen grid position under "selected".
							Intent intent = new Intent();
							intent.putExtra("selected", pos);
							setResult(RESULT_OK, intent);
							HindiApplyKeypadTheme.this.finish();
						}
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int id) {
						// No stores only the theme number, leaving savephoto set and
						// keyboard_image.png untouched.
						edit.putInt("theme_no", pos);

						if (HindiUtils.isUpHoneycomb)
							edit.apply();
						else
							edit.commit();

						if (openHomeOnLeave) {
							HindiApplyKeypadTheme.this.finish();
							
							Intent in = new Intent(getApplicationContext(), HindiStartingActivity.class);
							startActivity(in);
						} else {
							Intent intent = new Intent();
							intent.putExtra("selected", pos);
							setResult(RESULT_OK, intent);
							HindiApplyKeypadTheme.this.finish();
						}
					}
				});

				builder.show();

			} else {
				// Without a saved photo, the theme background is always written.
				edit.putInt("theme_no", pos);
				setDefaultPhoto(pos);
				if (HindiUtils.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();
				if (openHomeOnLeave) {
					HindiApplyKeypadTheme.this.finish();
					
					Intent in = new Intent(getApplicationContext(), HindiStartingActivity.class);
					startActivity(in);
				} else {
					Intent intent = new Intent();
					intent.putExtra("selected", pos);
					setResult(RESULT_OK, intent);
					HindiApplyKeypadTheme.this.finish();
				}
			}
			

		// Keeps the previous theme number, both in HindiUtils and in preferences, before pos
		// becomes the new current one.
		HindiUtils.previousSelectedThemeno = HindiUtils.themeNo;
		edit.putInt("previousSelectedThemeno", HindiUtils.previousSelectedThemeno);
		if (HindiUtils.isUpHoneycomb)
			edit.apply();
		else
			edit.commit();
		HindiUtils.selectThemeNo = HindiUtils.themeNo = pos;
	}

	/**
	 * pos indexes the listing of the "background" folder, so that folder must list its images in
	 * the same order as "themes" for a theme to get its own background. The file is decoded twice,
	 * first for its bounds and then with a sample size, and is then scaled to the width in
	 * HindiUtils.w by the keyboard_height dimension and saved as PNG.
	 */
	@SuppressLint("WrongConstant")
	private void setDefaultPhoto(int pos) {
		File saveFile = new File(getFilesDir() + "/keyboard_image.png");
		try {
			
			// Opening and closing the file once makes an unreadable asset fail here with an
			// IOException, before any decoding.
			getAssets().open("background/" + getAssets().list("background")[pos]).close();
			
			  final BitmapFactory.Options options = new BitmapFactory.Options();
			  // With inJustDecodeBounds set, only the image size is read into options and no
			  // bitmap is allocated.
			  options.inJustDecodeBounds = true;
			  InputStream in = getAssets().open("background/" + getAssets().list("background")[pos]);
			  BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
			  in.close();
			  
			  options.inSampleSize = HindiUtils.calculateInSampleSize(options, HindiUtils.w, (int)getResources().getDimension(R.dimen.keyboard_height));
			  options.inJustDecodeBounds = false;
			  in = getAssets().open("background/" + getAssets().list("background")[pos]);
			  Bitmap bit = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);
			  in.close();
			  // Scales to the exact target size without keeping the aspect ratio.
			  Bitmap bpm = Bitmap.createScaledBitmap(bit, HindiUtils.w, (int)getResources().getDimension(R.dimen.keyboard_height), false);
			  FileOutputStream out = new FileOutputStream(saveFile);
			  bpm.compress(Bitmap.CompressFormat.PNG, 100, out);
			  out.close();
			 
		} catch (IOException e) {
			// An IOException only shows a toast; the theme number chosen by the caller is saved
			// anyway.
			Toast.makeText(getApplicationContext(),
					"Exception",5000).show();
			

		}

	}
	
	
	 /**
     * Load a banner ad.
     */
    private void loadBanner() {
        // The ad view is created in code, added to its container and given an adaptive size before
        // a request is made through ConsentSDK.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_keypadTheme_id));
        adContainerView.addView(adView);
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		
		View llADs = findViewById(R.id.layADs);
		ViewGroup.LayoutParams params = llADs.getLayoutParams();
		// The ad area's height is set to the adaptive ad height, converted from dp to pixels.
		params.height = (int)(HindiSplashScreen.convertDpToPixel(adSize.getHeight(),this));
		adView.loadAd(ConsentSDK.getAdRequest(this));
    }
	
	  /*
     * AdSize
     *
     * This is adaptive type ad sizing strategy.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Ad width in dp is the pixel width divided by density, e.g. 1080 / 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
}
