package com.drabeto.fontforu.hindikeyboard;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the applied keyboard background under a text field to try the keyboard in.
 */
public class HindiPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hindi_preview_activity);
        // The theme screen writes this file when a theme is applied. Without it, the layout's own
        // image stays.
        File image = new File(getFilesDir(), "keyboard_image.png");
        if (image.exists())
            ((ImageView) findViewById(R.id.keyboardPreview)).setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
    }
}
