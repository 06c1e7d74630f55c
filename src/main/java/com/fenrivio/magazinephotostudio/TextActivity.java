/*
 * Loads the picture named by the launching intent's "ImageUri" extra, copies it into a temp file,
 * decodes it at half size and shows it as the backdrop for text and sticker overlays. Each Done in
 * the text dialog adds a new draggable TextView to mlayout and makes it textDynamic, the one view
 * that the color, font, size and rotate controls act on. Stickers picked from the gallery strip go
 * to stickerView. Saving captures mlayout's drawing cache into the JPEG at mFileTemp1, then copies
 * it to a numbered file whose number comes from a counter in the default SharedPreferences, and
 * sharing reuses imageSaveFile from that save. onCreate runs initView before createAppDir, and
 * saveImage depends on the mFileTemp1 that createAppDir sets.
 */
package com.fenrivio.magazinephotostudio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;
import com.fenrivio.magazinephotostudio.sticker.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to "MovieEffect" on every save and joined with the stored counter, so saves 1, 2 and 3
     * become MovieEffect1.JPEG, MovieEffect2.JPEG and MovieEffect3.JPEG.
     */
    public static String SAVED_PHOTO_FILE_NAME;
    /**
     * Names the rendered JPEG that saveImage writes in the temp folder, or in the internal files
     * folder when storage is not mounted.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "Movie_Effect.jpg";
    Bitmap bitmap;
    Bitmap stickerBitmap;
    /**
     * imageFile holds the copied input picture; imageSaveFile is replaced by each saveImage call
     * and read by share.
     */
    public File imageFile, imageSaveFile;
    ImageView mainImage;
    /**
     * Set by createAppDir; saveImage compresses the captured layout into it before copying it out.
     */
    File mFileTemp1;
    Gallery simpleGallery,simpleGallery1;
    StickerView stickerView;
    RelativeLayout mlayout;
    RelativeLayout title;
    private Button blast, add_text, font, color, size, rotate, download, share;
    /**
     * Null until the first Done in the text dialog, then always the most recently added text;
     * earlier texts can still be dragged and deleted but are no longer restyled.
     */
    private TextView textDynamic;
    private ImageView back;
    private HorizontalScrollView sv;
    ColorPicker cp;
    private String[] fontface;
    SeekBar sizeSeekBar;
    AdView adView;
    SeekBar rotateSeekBar;
    private boolean issaved = false;
    private GestureDetector gestureDetector;
    String name;
    /**
     * When true, SnapDrag moves the touched view and consumes the event; when false it returns
     * false and the touch passes on.
     */
    private boolean isTextMode = true;
    InterstitialAd iad;
    /**
     * One request object, reused for the banner and for every interstitial load.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    /**
     * Holds both seek bars; size() and rotate() show it, and the other buttons hide it.
     */
    RelativeLayout seekBarPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView can call finish() and return early; onCreate still runs the steps after it,
        // because finish only asks for the activity to close.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        initView();
        createAppDir();
        // Feeds SnapDrag, which reads a true result from this detector as a double tap and opens
        // the delete dialog.
        gestureDetector = new GestureDetector(this, new GestureListener());
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // Loaded here, then loaded again right before each show in onClick and fillGallery.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_unit_id));
        iad.loadAd(adRequest);
    }

    private void initView() {
        mainImage = findViewById(R.id.mainImage);
        String path = Environment.getExternalStorageDirectory().toString();
        // The temp folder is made before the mount check, so the file opened below has a folder to
        // go in.
        new File(path + "/" + getString(R.string.app_name) + "/temp").mkdirs(); // Don't forget to make the directory
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The name is literal text, separate from TEMP_PHOTO_FILE_NAME, so the input copy and
            // the rendered output sit side by side in the same temp folder.
            imageFile = new File(path + "/" + getString(R.string.app_name) + "/temp/", "TEMP_PHOTO_FILE_NAME1");
            try {
                // Opening and closing the stream creates the file, or empties it if it exists.
                FileOutputStream out = new FileOutputStream(imageFile);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The launching intent must carry an "ImageUri" string extra; this lookup and the
            // parse run outside the try below.
            Bundle extras = getIntent().getExtras();
            Uri uri = Uri.parse(extras.getString("ImageUri"));
            try {
                // Any failure to open or copy the source shows a toast and ends the activity
                // before the decode is tried.
                InputStream inStream = getContentResolver().openInputStream(uri);
                FileOutputStream outStream = new FileOutputStream(imageFile);
                MainActivity.copyStream(inStream, outStream);
                outStream.close();
                inStream.close();
            } catch (Exception e) {
                Log.e("TAG", "Error while creating temp file", e);
                Toast.makeText(this, "Can't open this image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            if (imageFile != null) {
                bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                if (bitmap == null) {
                    // A file that this device cannot decode as an image is turned away too.
                    Toast.makeText(this, "Can't open this image", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Halves each side with integer division and no filtering, so 4000x3000 becomes
                // 2000x1500 and an odd 1001 becomes 500.
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/2, bitmap.getHeight()/2, false);
                mainImage.setImageBitmap(bitmap);
            } else {
                imageFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
            }
        }

        // Starts at white (255, 255, 255), the same color new text gets, and is reused by every
        // showcolordialog call.
        cp = new ColorPicker(TextActivity.this, 255, 255, 255);
        mlayout = findViewById(R.id.mlayout);
        stickerView = findViewById(R.id.selectedImageView2);

        blast = findViewById(R.id.blast);
        blast.setOnClickListener(this);
        back = findViewById(R.id.back);
        add_text = findViewById(R.id.add_text);
        font = findViewById(R.id.font);
        color = findViewById(R.id.color);
        size = findViewById(R.id.size);
        rotate = findViewById(R.id.rotate);
        download = findViewById(R.id.download);
        share = findViewById(R.id.share);
        sv = findViewById(R.id.sv);
        sizeSeekBar = findViewById(R.id.sizee);
        seekBarPanel = findViewById(R.id.skbr);
        rotateSeekBar = findViewById(R.id.rotatee);

        add_text.setOnClickListener(this);
        simpleGallery1 = findViewById(R.id.simpleGallery1);
        // Leaves 15 pixels between thumbnails in the sticker strip.
        simpleGallery1.setSpacing(15);
        font.setOnClickListener(this);
        color.setOnClickListener(this);
        size.setOnClickListener(this);
        rotate.setOnClickListener(this);
        download.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Most actions also hide the sticker strip; download, font and each sticker pick also show
        // an interstitial.
        switch (v.getId()) {
            case R.id.add_text:
                showtextdialog();
                seekBarPanel.setVisibility(View.INVISIBLE);
                simpleGallery1.setVisibility(View.GONE);
                break;
            case R.id.blast:
                // Toggles the strip's visibility, but the adapter is rebuilt on every press, even
                // when the strip is being hidden.
                if (simpleGallery1.getVisibility() == View.VISIBLE){
                    simpleGallery1.setVisibility(View.GONE);
                }
                else {

                    simpleGallery1.setVisibility(View.VISIBLE);
                }
                fillGallery(Constants.tag_blast);
                break;
            case R.id.color:
                seekBarPanel.setVisibility(View.INVISIBLE);
                showcolordialog();
                simpleGallery1.setVisibility(View.GONE);
                break;
            case R.id.download:
                seekBarPanel.setVisibility(View.INVISIBLE);
                // The save runs to the end on this thread before the ad is loaded and shown.
                saveImage();
                simpleGallery1.setVisibility(View.GONE);
                iad.loadAd(adRequest);
                iad.show();
                break;
            case R.id.font:
                iad.loadAd(adRequest);
                iad.show();
                seekBarPanel.setVisibility(View.INVISIBLE);
                simpleGallery1.setVisibility(View.GONE);
                list();
                break;
            // Size and rotate leave seekBarPanel visible because they show it themselves.
            case R.id.rotate:
                rotate();
                simpleGallery1.setVisibility(View.GONE);
                break;
            case R.id.share:
                share();
                simpleGallery1.setVisibility(View.GONE);
                break;
            case R.id.size:
                size();
                simpleGallery1.setVisibility(View.GONE);
                break;

        }
    }

    private void showtextdialog() {
        final Dialog dialog = new Dialog(TextActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_dialog);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Sizes the box from the screen by multiplying first, then dividing: on 1080x1920 the
        // width is 1080*400/480 = 900 and the height is 1920*200/800 = 480.
        int dialogWidth = width * 400 / 480;
        int dialogHeight = height * 200 / 800;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        RelativeLayout tl = dialog.findViewById(R.id.tl);
        tl.setLayoutParams(layoutParams);

        final EditText edt = dialog.findViewById(R.id.edit_txt);
        Button done = dialog.findViewById(R.id.done);
        Button cancel = dialog.findViewById(R.id.cancel);
        done.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Each Done builds a new view, even with empty text, which then shows only its
                // 10-pixel padding.
                name = edt.getText().toString();
                textDynamic = new TextView(TextActivity.this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                textDynamic.setLayoutParams(lp);
                textDynamic.setText(name);
                textDynamic.setTextColor(Color.WHITE);
                // Stretches glyphs to twice their normal width; setTextSize(20) is in sp.
                textDynamic.setTextScaleX(2);
                textDynamic.setGravity(Gravity.CENTER_HORIZONTAL);
                textDynamic.setTextSize(20);
                textDynamic.setPadding(10, 10, 10, 10);

                textDynamic.setText(name);
                // Needs API 19, as the annotation marks; the view made just above is not attached
                // yet, so it is added to mlayout.
                if (!textDynamic.isAttachedToWindow())
                    mlayout.addView(textDynamic);
                // Each text gets its own SnapDrag, so drag offsets are kept per view.
                textDynamic.setOnTouchListener(new SnapDrag());
                dialog.cancel();
                // A hint that double tapping a text deletes it, shown once the text dialog closes.
                new AlertDialog.Builder(TextActivity.this).setTitle(getString(R.string.app_name))
                        .setMessage("Double tap on the text to delete").setPositiveButton("Got it!", new DialogInterface
                            .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setIcon(R.mipmap.ic_launcher).show();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Only onDoubleTap returns true, so the detector reports a handled event only on the second
     * tap of a double tap.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }


    /**
     * The chosen view is removed from mlayout only after the user taps Yes; No just closes the
     * dialog.
     */
    private void showDeleteDialog(final View view) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete").setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mlayout.removeView(view);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    /**
     * The OK button's listener is set again on each call, so only the latest handler runs.
     */
    public void showcolordialog() {
        cp.show();
        Button okColor = cp.findViewById(R.id.okColorButton);
        okColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no text yet, the chosen color is dropped and the text dialog opens.
                if (textDynamic != null) {
                    textDynamic.setTextColor(cp.getColor());
                } else {
                    showtextdialog();
                }
                cp.dismiss();
            }
        });
    }

    /**
     * Uses the same temp folder as initView, but falls back to the internal files folder when
     * external storage is not mounted.
     */
    private void createAppDir() {
        String path = Environment.getExternalStorageDirectory().toString();
        new File(path + "/" + getString(R.string.app_name) + "/temp").mkdirs(); // Don't forget to make the directory
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp1 = new File(path + "/" + getString(R.string.app_name) + "/temp/", TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp1 = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }

    protected boolean saveImage() {
        boolean saved = true;
        SAVED_PHOTO_FILE_NAME = "MovieEffect";
        // The capture is of mlayout as drawn, including the text views added to it.
        mlayout.setDrawingCacheEnabled(true);
        Bitmap b = mlayout.getDrawingCache(true);
        try {
            FileOutputStream fos = new FileOutputStream(mFileTemp1);
            // JPEG at quality 90; if writing fails, saved turns false and the copy below is
            // skipped.
            b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The counter goes up before the copy, so a failed save still uses a number: a stored 4
        // becomes 5, giving MovieEffect5.JPEG.
        int count = preferences.getInt("count", 0);
        count++;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("count", count);
        editor.commit();
        String path = Environment.getExternalStorageDirectory().toString();
        new File(path + "/" + getString(R.string.app_name) + "/" + getString(R.string.app_name)).mkdirs(); // Don't forget to make the directory
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            imageSaveFile = new File(path + "/" + getString(R.string.app_name) + "/" + SAVED_PHOTO_FILE_NAME + count + ".JPEG");
            try {
                // Creates the target file, or empties it if it exists, before copyFile fills it.
                FileOutputStream out = new FileOutputStream(imageSaveFile);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Internal storage uses the prefix without a count, so each save there overwrites the
            // same file.
            imageSaveFile = new File(getFilesDir(), SAVED_PHOTO_FILE_NAME);
        }

        try {
            if (saved) copyFile(mFileTemp1, imageSaveFile);
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        // Turning the cache off releases the captured bitmap.
        mlayout.setDrawingCacheEnabled(false); // clear drawing cache
        if (!saved) {
            Toast.makeText(TextActivity.this, "Save failed : " + imageSaveFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            return false;
        }
        Toast.makeText(TextActivity.this, "Save to : " + imageSaveFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        try {
            // Asks the media scanner to index the new file so gallery apps can list it; any
            // exception from this or the broadcast is ignored, and the save still counts as done.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageSaveFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1: a 2500-byte file is read as 1024, 1024 and
     * 452 bytes.
     */
    public void copyFile(File src, File dst) throws IOException {
        InputStream inStream = new FileInputStream(src);
        OutputStream outStream = new FileOutputStream(dst);

        byte[] buffer = new byte[1024];

        int length;
        //copy the file content in bytes 
        while ((length = inStream.read(buffer)) > 0) {

            outStream.write(buffer, 0, length);

        }

        inStream.close();
        outStream.close();

    }

    public void list() {
        // The item click handler below reads this activity field; the adapter keeps its own copy
        // of the same array.
        fontface = getResources().getStringArray(R.array.FontFamily);
        final Dialog dialog = new Dialog(TextActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fonts_layout);
        RelativeLayout.LayoutParams layoutParams;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dialogWidth = width * 400 / 480;
        // The list gets 5/6 of the screen width and 3/4 of its height: 1920 tall gives
        // 1920*600/800 = 1440.
        int dialogHeight = height * 600 / 800;
        layoutParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ListView list = dialog.findViewById(R.id.lv);
        list.setLayoutParams(layoutParams);

        BaseAdapter adapter = new BaseAdapter() {

            public Typeface type;
            public TextView text_View;
            public String[] fontface = getResources().getStringArray(R.array.FontFamily);

            @Override
            public int getCount() {
                // One row for each font asset path in the FontFamily array; getItem and getItemId
                // are placeholders, and the click uses only the position.
                return fontface.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given; the typeface is still loaded from
                // assets on every bind.
                if (convertView == null) {
                    text_View = new TextView(getApplicationContext());
                } else {
                    text_View = (TextView) convertView;
                }
                type = Typeface.createFromAsset(getApplicationContext().getAssets(), fontface[position]);
                text_View.setTypeface(type);
                // Each row previews the app name in that row's font.
                text_View.setText(getString(R.string.app_name));
                text_View.setPadding(4, 4, 4, 4);
                text_View.setTextColor(Color.WHITE);
                text_View.setBackgroundColor(0xFF3D485A);

                text_View.setGravity(Gravity.CENTER);
                text_View.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);///====text font size====//

                // Fixed pixel size for every row: 70 wide and 150 tall.
                text_View.setWidth(70);

                text_View.setHeight(150);

                return text_View;
            }
        };
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // With no text yet, a toast appears, the text dialog opens and no font is applied.
                if (textDynamic != null) {
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), fontface[pos]);
                    textDynamic.setTypeface(custom_font);
                } else {
                    Toast.makeText(getApplicationContext(), "Add Text First", Toast.LENGTH_SHORT).show();
                    showtextdialog();
                }
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public void share() {
        seekBarPanel.setVisibility(View.INVISIBLE);
        // issaved is never set to true here, so every share first writes a fresh numbered file and
        // then shares that one, or stops if that save failed.
        if (!issaved) {
            // Stops here when saveImage fails, so the chooser never opens with a missing file.
            if (!saveImage()) return;
        }
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        // The authority must match a FileProvider declared for this package, and imageSaveFile
        // must lie in a path that provider exposes, or the call throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageSaveFile);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app the user picks read the content URI without a storage permission.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hello, Download This App @ https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Send your image"));
    }

    /**
     * Keeps the offset between the view's position and the finger's screen position, so the view
     * moves with the finger rather than jumping its corner under it.
     */
    private class SnapDrag implements View.OnTouchListener {
        private float dX;
        private float dY;
        private boolean result;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            final int action = motionEvent.getAction();
            // A double tap opens the delete dialog, and the same event is still handled as a drag
            // below.
            result = gestureDetector.onTouchEvent(motionEvent);
            if (result) {
                showDeleteDialog(view);
            }
            if (isTextMode) {
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // With the view at x=100 and the finger at rawX=300, dX is -200; a move to
                        // rawX=350 then puts the view at x=150.
                        dX = view.getX() - motionEvent.getRawX();
                        dY = view.getY() - motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A zero duration moves the view right away, on every move event.
                        view.animate()
                                .x(motionEvent.getRawX() + dX)
                                .y(motionEvent.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;
                    default:
                        break;

                }
                // Returning true keeps the move events coming for this gesture.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The seek bar's progress is used directly as the text size in sp, so a progress of 0 makes
     * the text vanish.
     */
    public void size() {

        // Size and rotate share seekBarPanel, and each hides the other's seek bar.
        seekBarPanel.setVisibility(View.VISIBLE);
        sizeSeekBar.setVisibility(View.VISIBLE);
        rotateSeekBar.setVisibility(View.INVISIBLE);

        // perform seek bar change listener event used for getting the progress value
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textDynamic != null) {
                    textDynamic.setTextSize(progress);
                } else {
                    // With no text yet, every progress change shows a toast and opens another text
                    // dialog.
                    Toast.makeText(getApplicationContext(), "Add Text First", Toast.LENGTH_SHORT).show();
                    showtextdialog();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Progress is used directly as degrees of clockwise rotation about the view's pivot: 90 gives
     * a quarter turn.
     */
    public void rotate() {
        sizeSeekBar.setVisibility(View.INVISIBLE);
        seekBarPanel.setVisibility(View.VISIBLE);
        rotateSeekBar.setVisibility(View.VISIBLE);

        // perform seek bar change listener event used for getting the progress value
        rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textDynamic != null) {
                    textDynamic.setRotation(progress);
                } else {
                    Toast.makeText(getApplicationContext(), "Add Text First", Toast.LENGTH_SHORT).show();
                    showtextdialog();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void back(View view) {
        // Calls the superclass back handling directly, not the onBackPressed override below.
        super.onBackPressed();
    }


    private void fillGallery(final int tag) {

        // tag picks which image set the strip shows and is captured for the click handler.
        simpleGallery1.setAdapter(new ImageAdapterGridd(this, tag));
        simpleGallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (tag) {
                    // Only tag_blast has a case, and a tapped position indexes
                    // Constants.extraSrc.
                    case Constants.tag_blast:
                        stickerBitmap = BitmapFactory.decodeResource(getResources(),
                                Constants.extraSrc[position]);
                        break;
                }

                // Adds the decoded picture to stickerView, then loads and shows an interstitial
                // after each pick.
                stickerView.addSticker(stickerBitmap);
                iad.loadAd(adRequest);
                iad.show();
            }
        });
    }

    /**
     * Closes this screen with finish() in place of the superclass back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
