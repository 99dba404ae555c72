/*
 * Lists sticker packs offered online that are not yet stored locally, and downloads one when its
 * row is tapped. onCreate takes a snapshot of the local category folder, then PrefetchGifData
 * fetches category names and sticker counts and fills gifs, the list shared with the adapter.
 * Tapping a pack of type 2 shows the downloading overlay and starts DownloadingStickerTask. On
 * success the pack is dropped from the list; on error it stays. While the overlay is visible the
 * back button is ignored.
 */
package com.drabeto.fontforu.hindikeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabeto.fontforu.hindi.adapter.DownloadingStickerTask;
import com.drabeto.fontforu.hindi.adapter.GIFOnlineAdapter;
import com.drabeto.fontforu.hindi.adapter.PrefetchGifData;
import com.drabeto.fontforu.hindi.adapter.StickerModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerDownloadActivity extends Activity {
    ArrayList<StickerModel> gifs = new ArrayList<>();
    GIFOnlineAdapter gifAdapter = null;
    ListView gvGif;
    TextView tvLoading;
    View vDownloading;
    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this instance, so a
     * newer instance's reference survives when an older one is destroyed.
     */
    public static StickerDownloadActivity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sticker_download);
        act = this;
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        gvGif = (ListView) findViewById(R.id.stickerList);
        vDownloading = findViewById(R.id.flDownloading);
        tvLoading = (TextView) findViewById(R.id.tvLoading);
        File data = new File(HindiUtils.storePath + "/category");
        if (!data.exists())
            data.mkdirs();

        // Taken once, before the fetch starts, so files added afterwards are not seen by the
        // filter in the listener.
        final String[] offlineFiles = data.list();

        // The adapter is given gifs itself, so rows appear only after notifyDataSetChanged.
        gifAdapter = new GIFOnlineAdapter(getApplicationContext(), gifs, 0);
        gvGif.setAdapter(gifAdapter);

        new PrefetchGifData(getApplicationContext(), "com.drabeto.fontforu.hindikeyboard", new PrefetchGifData.GifListListener() {
            @Override
            public void onlistLoaded(String[] categoryNames, String[] stickerCounts) {

                int i = 0;
                // The listing is null when the folder cannot be read; then no pack counts as present.
                List<String> available_list = offlineFiles == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(offlineFiles));
                // Example: with categories a and b, counts 10 and 20, and only a.png on disk, one
                // row is added, for b with count 20.
                for (String name : categoryNames) {
                    // A pack counts as present when its name plus ".png" exists in the category
                    // folder; categoryNames and stickerCounts must line up by index.
                    if (!available_list.contains(name + ".png"))
                        gifs.add(new StickerModel(name, false, 2, stickerCounts[i]));
                    i++;
                }
                gifAdapter.notifyDataSetChanged();
                tvLoading.setVisibility(View.GONE);
            }

            @Override
            public void onConnectionError() {

                // On failure the loading text becomes an error message and the list is hidden.
                tvLoading.setVisibility(View.VISIBLE);
                tvLoading.setText("Connection error...");
                gvGif.setVisibility(View.GONE);
            }
        }).execute();
    }

    public void onItemClick(final int position) {

        // Shows the tapped position as a toast before acting on it.
        Toast.makeText(getApplicationContext(), "click" + position, Toast.LENGTH_LONG).show();
        final StickerModel model = gifs.get(position);

        // type 2: online sticker pack not yet downloaded
        if (model.type == 2) {
            vDownloading.setVisibility(View.VISIBLE);
            // Marks the row as in progress and shows the overlay before the download starts; the
            // overlay also blocks back until a result arrives.
            model.isSelected = true;
            gifAdapter.notifyDataSetChanged();

            downloadStickerBunch(position);
        } else {
            Toast.makeText(getApplicationContext(), "use gif from your keyboard", Toast.LENGTH_LONG).show();
        }
    }

    public void downloadStickerBunch(final int position) {
        final StickerModel model = gifs.get(position);

        new DownloadingStickerTask(getApplicationContext(), model.path, new DownloadingStickerTask.DownloadStickerListener() {
            @Override
            public void onDownloadCompleted() {

                vDownloading.setVisibility(View.GONE);
                model.isSelected = false;
                model.isAvailable = true;
                model.type = 1;
                // The pack is now stored, so its row at the tapped position is removed from the
                // list of packs left to download.
                gifs.remove(position);
                gifAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorDownloading() {

                // On failure the row keeps type 2, so tapping it again retries the download.
                vDownloading.setVisibility(View.GONE);
                model.isSelected = false;
                gifAdapter.notifyDataSetChanged();
            }
        }).execute();
    }

    @Override
    public void onBackPressed() {

        // Back is swallowed while the overlay shows, so the activity cannot close in the middle of
        // a download.
        if (vDownloading.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (act == this)
            act = null;
        super.onDestroy();
    }

}
