/*
 * Presses the brightness and screenshot keys on the floating panel and follows the screens and
 * notifications they produce. The three shadows listed in @Config act as the host system.
 * SystemProjection pushes one frame through the virtual display, FramePlanes gives that frame
 * white pixels, and SystemScanner finishes the media scan at once, so a capture can run through to
 * a saved PNG. showIcon runs before each test with AsyncTasks inline and the main service started,
 * so every key press finds the icon and its panel.
 */
package com.tordabex.easytouch2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.MediaScannerConnection;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IInterface;
import android.provider.Settings;
import android.view.Surface;

import com.tordabex.easytouch2.AppTestBase;
import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.bean.ItemInfo;
import com.tordabex.easytouch2.service.MainAppService;
import com.tordabex.easytouch2.utils.MainSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** The brightness and screenshot keys, pressed from the panel, and their screens. */
@Config(shadows = {ScreenshotAndBrightnessTest.SystemProjection.class, ScreenshotAndBrightnessTest.FramePlanes.class,
        ScreenshotAndBrightnessTest.SystemScanner.class})
public class ScreenshotAndBrightnessTest extends AppTestBase {

    @Before
    public void showIcon() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        startMainService(MainAppService.ACTION_START);
    }

    @Test
    public void brightnessKeyCyclesLevelsAndAppliesEach() {
        ContentResolver resolver = app.getContentResolver();
        // Mode starts as automatic so the test can show that each press switches it to manual.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Each press steps to the next level (10, 120, then 255), writes it in manual mode and
        // starts BrightnessConfigActivity. That screen applies the level to its own window as
        // level/255 (120 gives about 0.47) and finishes at once.
        for (int level : new int[]{10, 120, 255}) {
            pressMainKey(ItemInfo.ITEM_BRIGHTNESS);
            assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
            assertEquals(level, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
            Activity screen = Robolectric.buildActivity(BrightnessConfigActivity.class, nextActivity(BrightnessConfigActivity.class)).create().get();
            assertEquals(level / 255f, screen.getWindow().getAttributes().screenBrightness, 0.0001f);
            assertTrue(screen.isFinishing());
        }
        // A fourth press after 255 returns to automatic mode and starts no screen, closing the
        // cycle.
        pressMainKey(ItemInfo.ITEM_BRIGHTNESS);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedCapturePutsIconBack() {
        ScreenCaptureActivity screen = pressScreenshotKey();
        // Refusing the request returns RESULT_CANCELED with no data. The screen must put the icon
        // back, finish, and post nothing under notification id 1.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNotNull(icon());
        assertTrue(screen.isFinishing());
        assertNull(notifications().getNotification(1));
    }

    @Test
    public void grantedCaptureSavesPngAndPostsCapturedNotification() throws Exception {
        ScreenCaptureActivity screen = pressScreenshotKey();
        // Right after the grant, the saving notification is posted under id 1. The file and the
        // captured notification appear only once idle has run the pending work.
        grant(screen);
        assertEquals(app.getString(R.string.str_saving_screenshot), notifications().getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        idle();

        File[] shots = screenshotsDir().listFiles();
        assertEquals(1, shots.length);
        // Exactly one file, named Screenshot_ and ending in .png, as wide as the display. Its
        // bottom-right pixel is white because FramePlanes fills every byte with 0xFF.
        assertTrue(shots[0].getName().matches("Screenshot_.+\\.png"));
        BufferedImage png = ImageIO.read(shots[0]);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, png.getWidth());
        assertEquals(Color.WHITE, png.getRGB(png.getWidth() - 1, png.getHeight() - 1));
        // The captured notification replaces the saving one under the same id. Tapping it views
        // the image, the first action shares it, and the second action carries the file path for
        // deletion.
        Notification captured = notifications().getNotification(1);
        assertEquals(app.getString(R.string.str_captured), captured.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Intent.ACTION_VIEW, shadowOf(captured.contentIntent).getSavedIntent().getAction());
        assertEquals(2, captured.actions.length);
        assertEquals(Intent.ACTION_SEND, shadowOf(captured.actions[0].actionIntent).getSavedIntent().getAction());
        assertEquals(shots[0].getAbsolutePath(), shadowOf(captured.actions[1].actionIntent).getSavedIntent().getStringExtra("path"));
        assertNotNull(icon());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteActionRemovesFileAndNotification() throws Exception {
        ScreenCaptureActivity screen = pressScreenshotKey();
        grant(screen);
        idle();
        File shot = screenshotsDir().listFiles()[0];

        // Firing the second action starts NotifyScreenshotCompletedActivity. Creating it and
        // idling deletes the file, clears every notification and finishes that screen.
        notifications().getNotification(1).actions[1].actionIntent.send();
        Activity delete = Robolectric.buildActivity(NotifyScreenshotCompletedActivity.class, nextActivity(NotifyScreenshotCompletedActivity.class)).create().get();
        idle();
        assertFalse(shot.exists());
        assertEquals(0, notifications().size());
        assertTrue(delete.isFinishing());
    }

    // Consumes the next started intent and fails unless it targets the given class, so an
    // unexpected screen is reported where it appears.
    private Intent nextActivity(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Presses the screenshot key: the icon goes and the capture screen asks for capture. */
    private ScreenCaptureActivity pressScreenshotKey() {
        pressMainKey(ItemInfo.ITEM_SCREENSHOT);
        assertNull(icon());
        ScreenCaptureActivity screen = Robolectric.buildActivity(ScreenCaptureActivity.class, nextActivity(ScreenCaptureActivity.class)).setup().get();
        // peek leaves the request queued, so grant or the refusal test can still consume it.
        // filterEquals compares action, data, type, component and categories, but not extras.
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertTrue(request.filterEquals(app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent()));
        return screen;
    }

    /** The system's answer to a granted request: RESULT_OK with a projection token. */
    private void grant(ScreenCaptureActivity screen) {
        // The token's local interface is a dynamic IMediaProjection proxy that returns null from
        // every call, so code that wraps the token gets an object to call.
        Binder token = new Binder();
        token.attachInterface((IInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> null), IMediaProjection.Stub.DESCRIPTOR);
        Intent data = new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    private File screenshotsDir() {
        // The folder the PNG is expected in: Screenshots under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The host's screen mirror: the virtual display shows one frame on the app's surface. */
    @Implements(MediaProjection.class)
    public static class SystemProjection {
        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // Locking and posting an empty canvas delivers one frame to the app's surface, which
            // its reader can then hand out as an image. The display itself comes from
            // DisplayManager, with the callback and handler unused and the flags set to 0.
            surface.unlockCanvasAndPost(surface.lockCanvas(null));
            return RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class)
                    .createVirtualDisplay(name, width, height, dpi, surface, 0);
        }
    }

    /** The host's frame buffer: Robolectric's image has no planes, so each shows one white frame. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class FramePlanes extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            // Four bytes per pixel with no row padding, so row stride is width*4 and pixel stride
            // is 4. For example, a 1080 by 1920 frame is 8294400 bytes, all 0xFF, so every pixel
            // reads back as opaque white.
            final ByteBuffer frame = ByteBuffer.allocate(getWidth() * getHeight() * 4);
            Arrays.fill(frame.array(), (byte) 0xFF);
            return new Image.Plane[]{new Image.Plane() {
                public int getRowStride() {
                    return getWidth() * 4;
                }

                public int getPixelStride() {
                    return 4;
                }

                public ByteBuffer getBuffer() {
                    return frame;
                }
            }};
        }
    }

    /** The host's media scanner: it reports each scan as done. */
    @Implements(MediaScannerConnection.class)
    public static class SystemScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Reports only the first path, with a null URI, at once on the calling thread, so the
            // saving flow goes on without waiting.
            callback.onScanCompleted(paths[0], null);
        }
    }
}
