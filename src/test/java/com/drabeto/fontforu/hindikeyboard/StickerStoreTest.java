/*
 * Robolectric tests of the sticker store against a local stub server serving files from
 * stubs/store on port 8080, the port the SOAP client targets. The server is shared by every test
 * in the class and is restarted after a test that stops it. The tests cover listing, download and
 * unzip over a partial file, offline and server-down errors, an unusable store folder, and the
 * click counter request.
 */
package com.drabeto.fontforu.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stickerserver.StickerServer;

@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {

    static StickerServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StickerServer.start(new File("stubs/store"), 8080);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void listLeavesOutBundledPackAndDownloadLandsUnzipped() throws Exception {
        StickerDownloadActivity store = Screens.open(Screens.home(), R.id.btnStickers, StickerDownloadActivity.class);
        // Loading is over once the loading text is hidden.
        Screens.waitFor(() -> store.tvLoading.getVisibility() == View.GONE);
        ListView list = store.findViewById(R.id.stickerList);
        // Two packs are listed, because the bundled smiley pack is left out.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1.Animals", ((TextView) row.findViewById(R.id.categoryName)).getText().toString());
        assertEquals("4 Sticker", ((TextView) row.findViewById(R.id.totalSticker)).getText().toString());

        // An earlier attempt left a partial zip behind.
        Files.write(new File(HindiUtils.storePath + "/sticker/animals.zip").toPath(), "partial".getBytes());
        // The download must replace the partial zip written above before unzipping.
        row.findViewById(R.id.download).performClick();
        // A row disappears once its pack is installed, which leaves only "flowers".
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("flowers", list.getAdapter().getItem(0));
        assertTrue(new File(HindiUtils.storePath + "/sticker/animals/4.png").isFile());
        assertTrue(new File(HindiUtils.storePath + "/category/animals.png").isFile());
        assertEquals(View.GONE, store.vDownloading.getVisibility());
    }

    @Test
    public void offlineSaysConnectionError() {
        HindiStartingActivity home = Screens.home();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StickerDownloadActivity store = Screens.open(home, R.id.btnStickers, StickerDownloadActivity.class);
        // The animated loading view is hidden when loading ends, whether it succeeded or failed.
        Screens.waitFor(() -> store.gvGif.getVisibility() == View.GONE);
        assertEquals("Connection error...", store.tvLoading.getText().toString());
    }

    @Test
    public void unreadableCategoryFolderListsEveryPack() throws Exception {
        HindiStartingActivity home = Screens.home();
        File blocked = new File(home.getFilesDir(), "blocked");
        Files.write(blocked.toPath(), "not a folder".getBytes());
        // A plain file sits where a parent folder is needed, so no installed pack can be found and
        // all three server packs are listed.
        HindiUtils.storePath = blocked + "/store";
        StickerDownloadActivity store = Screens.open(home, R.id.btnStickers, StickerDownloadActivity.class);
        Screens.waitFor(() -> store.tvLoading.getVisibility() == View.GONE);
        assertEquals(3, store.gvGif.getAdapter().getCount());
    }

    @Test
    public void serverDownSaysConnectionError() throws Exception {
        // The finally block restarts the server, so later tests still find it.
        server.stop();
        try {
            StickerDownloadActivity store = Screens.open(Screens.home(), R.id.btnStickers, StickerDownloadActivity.class);
            Screens.waitFor(() -> store.gvGif.getVisibility() == View.GONE);
            assertEquals("Connection error...", store.tvLoading.getText().toString());
        } finally {
            server = StickerServer.start(new File("stubs/store"), 8080);
        }
    }

    @Test
    public void clickReportIsCounted() {
        // These proxy properties route plain HTTP through the stub server, whatever host the
        // request names. They are cleared in the finally block so later tests are not affected.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "8080");
        try {
            // Calling doInBackground directly runs the request on the test thread, so the count is
            // ready as soon as it returns.
            new Request_clickcounter("com.example.other", "com.drabeto.fontforu.hindikeyboard", "app").doInBackground();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // The server keys a count by the app's package, the other package and the type, joined by
        // "|".
        assertEquals(Integer.valueOf(1), server.clicks.get("com.drabeto.fontforu.hindikeyboard|com.example.other|app"));
    }
}
