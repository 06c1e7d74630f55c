/*
 * Edits one photo passed in by content URI. The photo is copied to a temp file, decoded at half
 * size into mainImage, and can then be moved, pinch-scaled and rotated by touch or mirrored, while
 * a frame picked from a gallery is shown in iv. The bottom bar drives every action, and its select
 * and reselect listeners run the same branches. saveas snapshots mlayout into mFileTemp1 and
 * copies it to a numbered file, which the share tab hands out through a FileProvider. The issaved
 * flag ties these together: each edit clears it, and share saves first only when it is false.
 */
package com.fenrivio.magazinephotostudio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FrameAct extends AppCompatActivity{
    RelativeLayout mlayout;
    RelativeLayout title;
    ImageView mainImage;

    InterstitialAd iad;

    Gallery  simpleGallery1;
    Gallery simpleGallery;

    /**
     * Local copy of the photo from the launching intent, kept in the app's temp directory under a
     * name different from mFileTemp1, so the snapshot written by saveas does not overwrite the
     * source.
     */
    public File imageFile;

    /**
     * File name of mFileTemp1, the intermediate JPEG that each save renders into.
     */
    public static String TEMP_PHOTO_FILE_NAME = "funny_faces.jpg";

    /**
     * Prefix of the saved file name; saveas sets it on each call before building imageSaveFile.
     */
    public static String SAVED_PHOTO_FILE_NAME;

    /**
     * Numbered output of the last saveas call; the share tab passes this file to other apps.
     */
    public File imageSaveFile = null;
    /**
     * Set by saveas when the save succeeds, and cleared by a failed save and by each edit. The share
     * tab only saves when this is false, so later shares send the last save until the next edit.
     */
    private boolean issaved = false;
    /**
     * One request object reused for the banner and for every interstitial load.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

    ImageButton save, share, flip, object, appshare;
    Bitmap frameBitmap, bitmap;
    private Bitmap bitmapImage;

    public static int position;

    private int[] ImageSrc  = {R.drawable.obj_1, R.drawable.obj_2, R.drawable.obj_3, R.drawable.obj_4, R.drawable.obj_5,
            R.drawable.obj_6, R.drawable.obj_7, R.drawable.obj_8, R.drawable.obj_9, R.drawable.obj_10,
            R.drawable.obj_11, R.drawable.obj_12, R.drawable.obj_13, R.drawable.obj_14, R.drawable.obj_15,
            R.drawable.obj_16, R.drawable.obj_17, R.drawable.obj_18, R.drawable.obj_19, R.drawable.obj_20,
            R.drawable.obj_21, R.drawable.obj_22, R.drawable.obj_23, R.drawable.obj_24, R.drawable.obj_25,
            R.drawable.obj_26, R.drawable.obj_27, R.drawable.obj_28, R.drawable.obj_29, R.drawable.obj_30};
    AdView adView;

    /**
     * bindViews() has to run before initView(): the tab listeners installed there use title and
     * simpleGallery1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // createAppDir sets mFileTemp1, which saveas writes to, so it has to run before any save.
        createAppDir();
        bindViews();
        initView();

        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_unit_id));

    }

    public void bindViews() {
        title = findViewById(R.id.hader);

        iv = findViewById(R.id.iv);

        simpleGallery1 = findViewById(R.id.simpleGallery1);
        // Gap of 15 pixels between gallery tiles.
        simpleGallery1.setSpacing(15);
    }

    ImageView iv;

    /**
     * Installs a fresh ImageAdapterGrid on each call, so every background-tab tap rebuilds the
     * tiles. A click decodes the frame at the same index of Constants.ImageSrc1 that the adapter
     * shows for tag_frame, puts it on iv and clears issaved. With any other tag, frameBitmap keeps
     * its previous bitmap.
     */
    private void fillGallery(final int tag) {
        simpleGallery1.setAdapter(new ImageAdapterGrid(this,tag));
        simpleGallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (tag == Constants.tag_frame)
                    frameBitmap = BitmapFactory.decodeResource(getResources(), Constants.ImageSrc1[position]);

                iv.setImageBitmap(frameBitmap);
                issaved = false;

                iad.loadAd(adRequest);
                iad.show();
            }
		});
    }

    public Object getItem(int position) {
        return null;
    }

    /**
     * Loads the picked photo into mainImage and wires up the touch and bottom-bar handlers. The
     * photo is loaded only when external storage is mounted; otherwise mainImage is left as laid
     * out, but the handlers are still installed.
     */
    public void initView() {
        mainImage = findViewById(R.id.mainImage);
        String exDir = Environment.getExternalStorageDirectory().toString();
        File newdir = new File(exDir + "/" + getString(R.string.app_name) + "/" + "temp");
        newdir.mkdirs();
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            this.imageFile = new File(exDir + "/" + getString(R.string.app_name) + "/" + "temp/", "TEMP_PHOTO_FILE_NAME1");
            try {
                // Creates or truncates the temp file; a failure here is only logged.
                new FileOutputStream(this.imageFile).close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Intent in = getIntent();
            Bundle b = in.getExtras();
            // The launching intent must carry an "ImageUri" string extra; the extras and the
            // parsed URI are used without null checks.
            String imageurl = b.getString("ImageUri");
            Uri uri = Uri.parse(imageurl);
            try {
                // The content URI is copied into a local file so it can be decoded by path. When the
                // copy fails, the user is told and the screen closes.
                InputStream in2 = getContentResolver().openInputStream(uri);
                FileOutputStream fos = new FileOutputStream(this.imageFile);
                copyStream(in2, fos);
                fos.close();
                in2.close();
            } catch (Exception e) {
                Log.e("TAG", "Error while creating temp file", e);
                Toast.makeText(this, "Can't open this image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            if (this.imageFile != null) {
                this.bitmap = BitmapFactory.decodeFile(this.imageFile.getAbsolutePath());
                if (this.bitmap == null) {
                    // A file that this device cannot decode as an image is turned away too.
                    Toast.makeText(this, "Can't open this image", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Halves both sides with integer division and no filtering, which keeps a quarter
                // of the pixels: a 4000x3001 photo becomes 2000x1500.
                this.bitmap = Bitmap.createScaledBitmap(this.bitmap, this.bitmap.getWidth()/2, this.bitmap.getHeight()/2, false);
                this.mainImage.setImageBitmap(this.bitmap);
            } else {
                this.imageFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
            }
        }

        // Every move gesture on mainImage also clears issaved through this listener.
        mainImage.setOnTouchListener(new ImageDragListener());

        mlayout = findViewById(R.id.mlayout);

        final BottomBar bottomBar = findViewById(R.id.bottomBar);
        // The background tab toggles the gallery between shown and gone but refills it either way;
        // the save tab shows an interstitial after saving.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_background) {
                    title.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                    if (simpleGallery1.getVisibility() == View.VISIBLE) {
                        simpleGallery1.setVisibility(View.GONE);
                    } else {
                        simpleGallery1.setVisibility(View.VISIBLE);
                    }
                    fillGallery(Constants.tag_frame);
                } else if (tabId == R.id.tab_flip) {
                    title.setBackgroundColor(getResources().getColor(R.color.colorflip));
                    toggleMirror();
                } else if (tabId == R.id.tab_save) {
                    title.setBackgroundColor(getResources().getColor(R.color.colorsave));
                    saveas();
                    iad.loadAd(adRequest);
                    iad.show();

                } else if (tabId == R.id.tab_share) {
                    title.setBackgroundColor(getResources().getColor(R.color.colorshare));
                    // Saves first only if nothing was saved since the last edit. If that save
                    // fails, the second check returns before any share intent is built.
                    if (!issaved) {
                        saveas();
                    }
                    if (!issaved) return;
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.setType("image/*");
                    // getUriForFile needs a FileProvider declared with this authority whose paths
                    // cover imageSaveFile; otherwise it throws IllegalArgumentException.
                    i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(FrameAct.this, getPackageName() + ".fileprovider", imageSaveFile));
                    // Lets the chosen receiving app read the content URI.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.putExtra(Intent.EXTRA_TEXT, "Hello, I have created this Image using This App @ https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(i, "Send your image"));
                } else if (tabId == R.id.tab_shareapp) {
                    title.setBackgroundColor(getResources().getColor(R.color.colorshareapp));
                    shareapp();
                }
            }
        });

        // Repeats the select handler branch for branch, so tapping the tab that is already
        // selected acts again. A change to either listener has to be made in both.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_background) {
                    title.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                    if (simpleGallery1.getVisibility() == View.VISIBLE) {
                        simpleGallery1.setVisibility(View.GONE);
                    } else {
                        simpleGallery1.setVisibility(View.VISIBLE);
                    }
                    fillGallery(Constants.tag_frame);
                } else if (tabId == R.id.tab_flip) {
                    title.setBackgroundColor(getResources().getColor(R.color.colorflip));
                    toggleMirror();
                } else if (tabId == R.id.tab_save) {
                    title.setBackgroundColor(getResources().getColor(R.color.colorsave));
                    saveas();
                    iad.loadAd(adRequest);
                    iad.show();

                } else if (tabId == R.id.tab_share) {
                    title.setBackgroundColor(getResources().getColor(R.color.colorshare));
                    if (!issaved) {
                        saveas();
                    }
                    if (!issaved) return;
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(FrameAct.this, getPackageName() + ".fileprovider", imageSaveFile));
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.putExtra(Intent.EXTRA_TEXT, "Hello, I have created this Image using This App @ https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(i, "Send your image"));
                } else if (tabId == R.id.tab_shareapp) {
                    title.setBackgroundColor(getResources().getColor(R.color.colorshareapp));
                    shareapp();
                }
            }
        });
    }


    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
     * caller closes both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Points mFileTemp1 at the external temp directory when storage is mounted, and otherwise at
     * the app's internal files directory; creating the temp directory is attempted in both cases.
     */
    private void createAppDir() {
        String exDir = Environment.getExternalStorageDirectory().toString();
        File newdir = new File(exDir + "/" + getString(R.string.app_name) + "/" + "temp");
        newdir.mkdirs();
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            this.mFileTemp1 = new File(exDir + "/" + getString(R.string.app_name) + "/" + "temp/", TEMP_PHOTO_FILE_NAME);
            return;
        }
        this.mFileTemp1 = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
    }

    File mFileTemp1;
    /**
     * Delegates to saveas; the View argument is not used.
     */
    public void save(View view) {
        saveas();
    }

    /**
     * Renders mlayout through its drawing cache into mFileTemp1 as a JPEG at quality 90. It then
     * copies that to a numbered file, restores the layout parameters and asks the media scanner to
     * index the copy. If either write fails, issaved is cleared and the failure is shown instead.
     */
    public void saveas() {
        // Starts true, and each failing write clears it, so one flag reports the whole save; the
        // copy below is skipped once the JPEG write has failed.
        issaved = true;
        SAVED_PHOTO_FILE_NAME = "rainphoto";
        mlayout.setDrawingCacheEnabled(true);
        int width = mlayout.getMeasuredWidth();
        int height = mlayout.getMeasuredHeight();
        // Lays mlayout out at its measured size at the origin, so the drawing cache is rendered
        // from those bounds.
        mlayout.layout(0, 0, width, height);
        Bitmap cacheBmp = mlayout.getDrawingCache(true);
        try {
            FileOutputStream out = new FileOutputStream(mFileTemp1);
            cacheBmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            issaved = false;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The counter is bumped and committed on every call, even when the JPEG write failed, so
        // each save gets a new name: on mounted storage, a stored 4 gives rainphoto5.JPEG.
        int count = pref.getInt("count", 0);
        SharedPreferences.Editor ed = pref.edit();
        count++;
        ed.putInt("count", count);
        ed.commit();

        String exDir = Environment.getExternalStorageDirectory().toString();
        File newdir = new File(exDir + "/" + getString(R.string.app_name) + "/" + getString(R.string.app_name));
        newdir.mkdirs();
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            this.imageSaveFile = new File(exDir + "/" + getString(R.string.app_name) + "/" + SAVED_PHOTO_FILE_NAME + count + ".JPEG");
            try {
                new FileOutputStream(this.imageSaveFile).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Without mounted storage, the internal file is named only by the prefix, so each save
            // replaces the previous one.
            this.imageSaveFile = new File(getFilesDir(), SAVED_PHOTO_FILE_NAME);
        }
        try {
            if (issaved) copyFile(mFileTemp1, imageSaveFile);
        } catch (IOException e) {
            e.printStackTrace();
            issaved = false;
        }

        // Resets mlayout to mainImage's size below the title view, with margins of 95/800 and
        // 117/800 of the screen height: on a 1600-pixel-high screen, that is 190 at the top and
        // 234 at the bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainImage.getWidth(), mainImage.getHeight());
        int top = (getResources().getDisplayMetrics().heightPixels * 95) / 800;
        int bottom = (getResources().getDisplayMetrics().heightPixels *117) / 800;
        params.addRule(RelativeLayout.BELOW, R.id.title);
        params.setMargins(0, top, 0, bottom);
        mlayout.setLayoutParams(params);
        mlayout.setDrawingCacheEnabled(false);
        // After a failure, the path is shown and the media scan is skipped.
        if (!issaved) {
            Toast.makeText(this, "Save failed : " + this.imageSaveFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Save to : " + this.imageSaveFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        try {
            // Asks the media scanner to index the new file; the completion callback does nothing.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{this.imageSaveFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String scannedPath, Uri uri) {
                }
            });
            // Any exception from the scan request or this broadcast is ignored, since the file is
            // already written and the success toast shown.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e2) {
        }
    }

    /**
     * Overwrites dst with src in 1024-byte chunks and closes both streams once read returns no
     * more bytes.
     */
    public void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        byte[] buf = new byte[1024];
        while (true) {
            int len = in.read(buf);
            if (len > 0) {
                out.write(buf, 0, len);
            } else {
                in.close();
                out.close();
                return;
            }
        }
    }


    /**
     * Maps touch gestures on mainImage to an image matrix: one finger drags, and two fingers scale
     * about their midpoint and rotate about the view centre. Each gesture rebuilds the matrix from
     * savedMatrix, the snapshot taken at its start, plus the total change since then, so small
     * steps do not add up. setImageMatrix has a visible effect only when the view's scale type is
     * MATRIX.
     */
    private class ImageDragListener implements View.OnTouchListener {
        float startX;
        float startY;
        /**
         * The touched view, refreshed on each event; it is separate from the activity's iv field
         * of the same name.
         */
        ImageView iv;
        static final int NONE = 0;
        static final int DRAG = 1;
        static final int ZOOM = 2;
        Matrix matrix;
        float currentX;
        float currentY;
        Matrix savedMatrix;
        private float rotationAngle;
        int mode;
        PointF start;
        PointF mid;
        float oldDist;


        ImageDragListener() {

            this.matrix = new Matrix();
            this.savedMatrix = new Matrix();
            this.mode = NONE;
            this.start = new PointF();
            this.mid = new PointF();
            this.oldDist = 1f;
        }

        public boolean onTouch(View v, MotionEvent event) {
            iv = (ImageView) v;
            // ACTION_MASK strips the pointer index bits, so a second finger's down and up match
            // the POINTER cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    startX = event.getX();
                    startY = event.getY();
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Baseline angle, distance and midpoint of the two fingers, against which each
                    // later move is measured.
                    rotationAngle = rotation(event);
                    oldDist = spacing(event);
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers ends the gesture; the remaining finger does
                    // nothing until a new ACTION_DOWN.
                    mode = NONE;
                    break;

                case MotionEvent.ACTION_MOVE:
                    currentX = event.getX();
                    currentY = event.getY();
                    // Any move clears issaved, even with no gesture active.
                    issaved = false;

                    if (mode == DRAG) {
                        matrix.set(savedMatrix);
                        // The offset is the total since ACTION_DOWN: a touch down at (100,200)
                        // that is now at (130,180) translates the snapshot by (30,-20).
                        matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                    } else if (mode == ZOOM) {
                        float newDist = spacing(event);
                        matrix.set(savedMatrix);
                        // Scaling is skipped while the fingers are 10 pixels apart or less;
                        // otherwise a spacing that grows from 200 to 300 scales by 1.5 about mid.
                        if (newDist > 10f) {
                            float scale = newDist / oldDist;
                            matrix.postScale(scale, scale, mid.x, mid.y);
                        }

                        // Rotation is applied even when scaling was skipped: going from 30 to 45
                        // degrees turns the matrix 15 degrees about the view centre, whose
                        // coordinates are halved with integer division.
                        float rotationAngle = rotation(event) - this.rotationAngle;
                        this.matrix.postRotate(rotationAngle, this.iv.getMeasuredWidth() / 2,
                                this.iv.getMeasuredHeight() / 2);
                    }
                    break;

                case MotionEvent.ACTION_UP: {
                    mode = NONE;
                    break;
                }
            }

            // The matrix is set on every event, including down and up.
            iv.setImageMatrix(matrix);
            // Consuming the event keeps the following moves of the gesture coming to this
            // listener.
            return true;
        }

        /**
         * Distance between pointers 0 and 1: (0,0) and (30,40) give 50.
         */
        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt((x * x) + (y * y));
        }

        private void midPoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }

        /**
         * Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180.
         */
        private float rotation(MotionEvent event) {
            return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));


        }
    }


    /**
     * Mirrors only mainImage by flipping its horizontal scale between 1 and -1 around its pivot;
     * any scale other than exactly 1 becomes 1.
     */
    public void toggleMirror() {
        issaved = false;
        if (mainImage.getScaleX() == 1) {
            mainImage.setScaleX(-1);
        } else {
            mainImage.setScaleX(1);
        }
    }

    public void flip(View view) {
        toggleMirror();
    }

    /**
     * Sends a plain-text invitation through the system chooser; no image is attached.
     */
    public void shareapp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareBody = "Hey there i am using this beautiful andoroid app " + getString(R.string.app_name) + "\n" +
                "Its really nice to have this app in my phone.\n\n" +
                "You can also download it from here " + "\n\n" +
                "https://play.google.com/store/apps/details?id=" +
                getPackageName();
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(share, "Share Via"));
    }

    public  void back(View view) {
        onBackPressed();
        finish();
    }

    public  void  object(View view) {

    }

    /**
     * Closes the screen without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
