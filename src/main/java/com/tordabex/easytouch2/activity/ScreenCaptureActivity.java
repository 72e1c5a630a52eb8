package com.tordabex.easytouch2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tordabex.easytouch2.utils.MainSettings;
import com.tordabex.easytouch2.utils.Utils;
import com.tordabex.easytouch2.view.MainView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Takes one screenshot through MediaProjection, from Lollipop on. ItemInfo hides the floating view
 * before starting it; the activity asks the system for capture, saves the first frame as a PNG
 * under Pictures/Screenshots, and puts the view back whether or not capture was granted.
 */
public class ScreenCaptureActivity extends Activity {

    private static final String TAG = ScreenCaptureActivity.class.getSimpleName();
    private static final int REQUEST_CAPTURE = 100;

    private MediaProjectionManager mProjectionManager;
    private MediaProjection mProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // A recreated activity (e.g. after rotation) already has the request pending, and its
        // result comes back to this new instance.
        if (savedInstanceState == null) {
            startActivityForResult(mProjectionManager.createScreenCaptureIntent(), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            MainSettings.getInstance(this).showNotificationSavingScreenshot(this);
            startCapture(resultCode, data);
        } else {
            // Refused: nothing is captured, the floating view just comes back.
            MainView.getInstance(this).showView();
            finish();
        }
    }

    /**
     * Mirrors the screen into an ImageReader and saves the first frame it delivers.
     */
    private void startCapture(int resultCode, Intent data) {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        mProjection = mProjectionManager.getMediaProjection(resultCode, data);
        // From Android 14 on, a callback must be registered before createVirtualDisplay.
        mProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                final Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                // Only the first frame is wanted.
                reader.setOnImageAvailableListener(null, null);
                final String path = saveImage(image);
                image.close();
                stopCapture();
                if (path != null) {
                    // Posts the captured notification once the scan is done.
                    MainSettings.getInstance(ScreenCaptureActivity.this).notifyMediaScannerService(getApplicationContext(), path, false);
                } else {
                    MainSettings.getInstance(ScreenCaptureActivity.this).cancelNotifyScreenshot();
                }
                MainView.getInstance(ScreenCaptureActivity.this).showView();
                finish();
            }
        }, null);
        mVirtualDisplay = mProjection.createVirtualDisplay("screen_capture", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
    }

    /**
     * Writes the image as a PNG under Pictures/Screenshots.
     *
     * @return the file path, or null if the file could not be written
     */
    private String saveImage(Image image) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        final Image.Plane plane = image.getPlanes()[0];
        final ByteBuffer buffer = plane.getBuffer();
        final int pixelStride = plane.getPixelStride();
        final int rowPadding = plane.getRowStride() - pixelStride * width;
        // Rows may be padded past the width, so the bitmap is made as wide as a row and then
        // cropped.
        final Bitmap padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        padded.copyPixelsFromBuffer(buffer);
        final Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, width, height);

        final File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        directory.mkdirs();
        final File file = new File(directory, "Screenshot_" + Utils.getCurrentTime() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "Failed to save screenshot.", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void stopCapture() {
        mVirtualDisplay.release();
        mProjection.stop();
        mImageReader.close();
    }
}
