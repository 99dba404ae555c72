/*
 * Downloads a sticker pack in the background and reports the outcome to a DownloadStickerListener.
 * A zip named after fileName is fetched from a base URL taken from string resources plus the
 * package name and written to the sticker folder; a matching png is then fetched into the category
 * folder, and the zip is extracted with unzip. Progress percentages are published for the zip
 * only, and only when the server reports a length. A non-200 zip response, an I/O error or a
 * failure while closing the streams makes the result false.
 */
package com.drabeto.fontforu.hindi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.drabeto.fontforu.hindikeyboard.HindiUtils;
import com.drabeto.fontforu.hindikeyboard.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadingStickerTask extends AsyncTask<Void,Integer,Boolean> {


    Context mContext;
    DownloadStickerListener mListener;
    String fileName;
    /**
     * Read from HindiUtils.storePath when the task object is created; both downloaded files are
     * written under it, while the unzip step reads HindiUtils.storePath again.
     */
    String targetParent = HindiUtils.storePath;

    public DownloadingStickerTask(Context context, String fileName, DownloadStickerListener listener) {
        mContext = context;
        this.fileName = fileName;
        mListener = listener;
    }


    @Override
    protected Boolean doInBackground(Void... async) {
        OutputStream out = null;
        URLConnection conn = null;
        InputStream in = null;
        HttpURLConnection httpConn = null;

        try {
            // For example, with fileName "love" the URL is the downloadPath string, then the
            // package name, then "/love.zip"; no slash is added between downloadPath and the
            // package name.
            URL url = new URL(mContext.getResources().getString(R.string.downloadPath) + mContext.getPackageName() + "/" + fileName + ".zip");
            conn = url.openConnection();
            httpConn = (HttpURLConnection)conn;
            // Asking for an uncompressed body keeps the byte count read from the stream in line
            // with the reported content length, so the percentage reaches 100.
            httpConn.setRequestProperty("Accept-Encoding", "identity");
            httpConn.connect();

            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength returns -1 when the length is unknown; the filesize > 0 check
                // below then skips progress rather than dividing by zero.
                int filesize = conn.getContentLength();
                in = conn.getInputStream();
                // Any file left from an earlier attempt with the same name is replaced.
                out = new FileOutputStream(new File(targetParent +"/sticker/"+ fileName + ".zip"));

                byte[] buffer = new byte[4096];
                int readCount = 0;
                // Kept as a long so that 100 * numRead cannot overflow an int on large files; for
                // example, 3000 bytes read of 12000 publishes 25.
                long numRead = 0;
                while ((readCount = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        in.close();
                        return false;//if cancelled, return false as async code goes to onPostExecute with Result false
                    }
                    numRead += readCount;
                    if (filesize > 0) {
                        publishProgress((int)(100 * numRead / filesize));
                    }
                    out.write(buffer, 0, readCount);
                }
                in.close();
                httpConn.disconnect();
                // The png sits in a folder named after the pack, for example downloadPath, the
                // package name, then "/love/love.png".
                url = new URL(mContext.getResources().getString(R.string.downloadPath) + mContext.getPackageName() + "/" + fileName + "/" + fileName + ".png");
                conn = url.openConnection();
                httpConn = (HttpURLConnection)conn;
                conn.getContentLength();
                in = conn.getInputStream();
                // The zip file is closed only here, after the png connection is opened, since
                // out is reused for the png file.
                out.close();
                out = new FileOutputStream(new File(targetParent +"/category/"+ fileName + ".png"));

                while ((readCount = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        in.close();
                        return false;//if cancelled, return false as async code goes to onPostExecute with Result false
                    }
                    out.write(buffer, 0, readCount);
                }
            }
            else
                return false;
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        finally{
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (IOException e) {
                return false;
            }
            if(httpConn!=null)
                httpConn.disconnect();
        }

        // Reached only when the download finished; by now the finally block has closed the zip
        // file, so the archive on disk is complete.
        try {
            unzip(fileName,HindiUtils.storePath+"/sticker/");
        } catch (IOException e) {
            return false;
        }
        return true;//setting up Result to be true, onPostExecute all finished.
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        // Exactly one of the two listener callbacks is invoked, on the UI thread, for each result
        // delivered here.
        if (result)
            mListener.onDownloadCompleted();
        else
            mListener.onErrorDownloading();
        super.onPostExecute(result);
    }

    // Extracts outPathString + zipFileString + ".zip" into the folder outPathString + zipFileString.
    @SuppressLint("NewApi")
    public static void unzip(String zipFileString, String outPathString) throws IOException {
        File folder = new File(outPathString + zipFileString);
        // try-with-resources closes the archive even when an entry fails to extract, and the
        // IOException still reaches the caller.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(outPathString + zipFileString + ".zip"))) {
            byte[] buffer = new byte[4096];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Entry names are resolved under the pack folder, so an entry "a/b.png" in
                // love.zip lands at outPathString + "love/a/b.png".
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An archive may list a file before, or without, an entry for its directory, so
                // the parent folders are created here.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each file gets only its own bytes.
                    for (int read; (read = zip.read(buffer)) != -1; )
                        out.write(buffer, 0, read);
                }
            }
        }
    }


    public interface DownloadStickerListener{
        public void onDownloadCompleted();
        public void onErrorDownloading();
    }
}
