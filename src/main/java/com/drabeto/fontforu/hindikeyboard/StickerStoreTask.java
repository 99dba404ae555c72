/*
 * The work is split across threads. doInBackground lists and copies each asset folder, category
 * first and then sticker, and onPostExecute then runs the unzip step on the UI thread. The field
 * stickername carries the listing between the two, so after copying it holds the sticker folder's
 * names, and those are what get unzipped. Each target folder is created if missing before anything
 * is copied into it.
 */
package com.drabeto.fontforu.hindikeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.drabeto.fontforu.hindi.adapter.DownloadingStickerTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled category and sticker asset folders into HindiUtils.storePath on a background
 * thread, then unzips each copied sticker pack into its own folder.
 */
public class StickerStoreTask extends AsyncTask<Void, String, Void> {
    Context context;
    String[] stickername;

    public StickerStoreTask(Context mcontext) {
        context = mcontext;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            stickername = getImage("category");
            File data = new File(HindiUtils.storePath + "/category");
            if (!data.exists()) {
                data.mkdirs();
            }
            copyAssetsSticker(stickername, "category", "category");

            stickername = getImage("sticker");
            data = new File(HindiUtils.storePath + "/sticker");
            if (!data.exists()) {
                data.mkdirs();
            }
            copyAssetsSticker(stickername, "sticker", "sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onPostExecute(Void result) {

        try {
            // Runs only after doInBackground returns, so the archives it copied are already on
            // disk.
            unzip(stickername, HindiUtils.storePath + "/sticker/");
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    private void copyAssetsSticker(String[] stickername, String folder, String assets) {

        AssetManager assetManager = context.getAssets();

        // Each file gets its own streams, which are closed automatically; a failure is logged and
        // the loop moves on to the next file.
        for (String filename : stickername) {
            // Reads from assets/<assets>/<filename> and writes to the same name under
            // storePath/<folder>.
            try (InputStream in = assetManager.open(assets + "/" + filename);
                 OutputStream out = new FileOutputStream(HindiUtils.storePath + "/" + folder + "/" + filename)) {
                copyFile(in, out);
                out.flush();
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
        }
    }

    private String[] getImage(String folder) throws IOException {

        return context.getAssets().list(folder);
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {

        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 at the end of the stream; only the bytes actually read are written,
        // because the last chunk is usually shorter than 1024.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    @SuppressLint("NewApi")
    public void unzip(String[] files, String folder) throws IOException {
        if (files.length >= 1) {
            for (String file : files) {
                // Strips ".zip" from each name before passing it to DownloadingStickerTask.unzip,
                // so "love.zip" becomes "love"; every occurrence of ".zip" in the name is removed.
                DownloadingStickerTask.unzip(file.replace(".zip", ""), folder);
            }
        }

    }
}
