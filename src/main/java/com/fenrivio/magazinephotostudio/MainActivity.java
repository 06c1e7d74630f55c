/*
 * Sends an image pick to one of two editors. frames() and text() start the system image picker
 * with a request code. onActivityResult maps that code back to FrameAct or TextActivity and passes
 * the picked URI on as a string.
 */
package com.fenrivio.magazinephotostudio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher screen: each button has the system picker choose an image, and the picked image
 * opens that editor as the "ImageUri" extra. A cancelled pick opens nothing.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Any request code other than PICK_FOR_FRAME opens TextActivity in onActivityResult, so
     * PICK_FOR_TEXT only has to differ from 1.
     */
    static final int PICK_FOR_FRAME = 1;
    static final int PICK_FOR_TEXT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Both handlers ignore the clicked View and differ only in the request code, which later
     * chooses the editor.
     */
    public void frames(View view) {
        pickImage(PICK_FOR_FRAME);
    }

    public void text(View view) {
        pickImage(PICK_FOR_TEXT);
    }

    private void pickImage(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick can arrive with null data, as MainActivityTest sends it, so this return
        // also keeps data.getData() from being reached.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent editor = new Intent(this, requestCode == PICK_FOR_FRAME ? FrameAct.class : TextActivity.class);
        editor.putExtra("ImageUri", data.getData().toString());
        startActivity(editor);
    }

    /**
     * Delegates to FrameAct.copyStream, so both names run one copy routine.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        FrameAct.copyStream(input, output);
    }
}
