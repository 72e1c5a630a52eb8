/*
 * Follows the icon choice from the main screen's more-icons row through to the floating icon. The
 * default drawable is checked first, then the picker grid's contents, then a tap that stores the
 * chosen drawable in MainSettings and finishes the picker. The services run again afterwards so
 * the icon window redraws. Without that, the last assertion would still see the old drawable.
 */
package com.tordabex.easytouch2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.tordabex.easytouch2.AppTestBase;
import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.utils.MainSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The icon picker, opened from the main screen's "more icons" row. */
public class MoreIconActivityTest extends AppTestBase {

    @Test
    public void gridShowsIconsAndTapPutsTheChosenIconOnTheFloatingIcon() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
        assertEquals(R.drawable.theme_white2, iconResource());

        main.findViewById(R.id.rl_floating_more_icon).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        MoreIconActivity picker = Robolectric.buildActivity(MoreIconActivity.class, started).setup().get();
        GridView grid = picker.findViewById(R.id.open_app_grid_view);
        // The grid has 36 cells. Cell 35 shows theme_50, and below, cell 10 maps to theme_3.
        assertEquals(36, grid.getAdapter().getCount());
        ImageView cell = grid.getAdapter().getView(35, null, grid).findViewById(R.id.icon_image);
        assertEquals(R.drawable.theme_50, shadowOf(cell.getDrawable()).getCreatedFromResId());

        grid.performItemClick(null, 10, 10);
        assertTrue(picker.isFinishing());
        assertEquals(R.drawable.theme_3, (int) MainSettings.getInstance(app).getIconSelected());
        runStartedServices();
        assertEquals(R.drawable.theme_3, iconResource());
    }

    /**
     * Reads the resource id that the icon's ImageView drawable was created from, which tells which
     * theme drawable the floating icon shows.
     */
    private int iconResource() {
        ImageView image = icon().findViewById(R.id.top_view_icon);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
