/*
 * Working replacement for the material colour picker dialog library, which is not served here.
 * Three seek bars choose the red, green and blue parts of the colour; the caller binds the
 * okColorButton of its layout.
 */
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.SeekBar;

public class ColorPicker extends Dialog {
    private final int red, green, blue;

    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.color_picker);
        bar(R.id.red).setProgress(red);
        bar(R.id.green).setProgress(green);
        bar(R.id.blue).setProgress(blue);
    }

    public int getColor() {
        return Color.rgb(bar(R.id.red).getProgress(), bar(R.id.green).getProgress(), bar(R.id.blue).getProgress());
    }

    private SeekBar bar(int id) {
        return findViewById(id);
    }
}
