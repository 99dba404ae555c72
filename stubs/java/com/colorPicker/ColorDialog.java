/*
 * Replacement for the com.colorPicker colour picker (not served by the registries here): a dialog
 * with red, green and blue sliders (and alpha when asked for) over a swatch of the colour.
 */
package com.colorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorDialog {

    public interface OnAmbilWarnaListener {
        void onOk(ColorDialog dialog, int color);

        void onCancel(ColorDialog dialog);
    }

    final AlertDialog dialog;
    int color;

    public ColorDialog(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
        this.color = supportsAlpha ? color : color | 0xff000000;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View swatch = new View(context);
        swatch.setBackgroundColor(this.color);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        for (final int shift : supportsAlpha ? new int[]{16, 8, 0, 24} : new int[]{16, 8, 0}) {
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setProgress((this.color >>> shift) & 0xff);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                    ColorDialog.this.color = (ColorDialog.this.color & ~(0xff << shift)) | (value << shift);
                    swatch.setBackgroundColor(ColorDialog.this.color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onOk(ColorDialog.this, ColorDialog.this.color);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(ColorDialog.this);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
