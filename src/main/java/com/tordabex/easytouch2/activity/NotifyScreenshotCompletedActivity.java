package com.tordabex.easytouch2.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tordabex.easytouch2.utils.MainSettings;

import java.io.File;

/**
 * Started by the delete action of the captured notification. Deletes the screenshot named by the
 * "path" extra, tells the media scanner, removes the notification and closes.
 */
public class NotifyScreenshotCompletedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String path = getIntent().getStringExtra("path");
        new File(path).delete();
        // With isDelete true the scan only drops the file from the media store; no notification
        // is posted.
        MainSettings.getInstance(this).notifyMediaScannerService(getApplicationContext(), path, true);
        MainSettings.getInstance(this).cancelNotifyScreenshot();
        finish();
    }
}
