/*
 * Opens the camera screen, slides the settings drawer open from its button, and works its items in
 * order: the watermark switch, the two links, then the close button. It then takes a picture with
 * the drawer shut and checks one pixel, tying the switch to what gets saved. Links are read from
 * the intents the activity started, and analytics from the log lines the Firebase stub writes.
 */
package com.calledor.danjicam.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.calledor.danjicam.Constants;
import com.calledor.danjicam.Host;
import com.calledor.danjicam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import pyxis.uzuki.live.richutilskt.utils.RPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings drawer, opened from the camera screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuViewTest {

    /** DrawerLayout slides in steps that the display drives; the host gives it frames. */
    private static void slide(DrawerLayout drawer) {
        // Forty steps each idle the host for 16 and then let the drawer take its next scroll step,
        // enough for the slide to end either way.
        for (int frame = 0; frame < 40; frame++) {
            Host.idle(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerSwitchesWatermarkOffOpensLinksAndCloses() throws Exception {
        Activity activity = Host.launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        activity.findViewById(R.id.imgSetting).performClick();
        slide(drawer);
        // The drawer opens from the end edge, so it is checked with Gravity.END.
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.menuWatermark)).isChecked());
        activity.findViewById(R.id.menuWatermark).performClick();
        // This read defaults to true, so the false seen can only come from the click writing the
        // preference.
        assertFalse(RPreference.getInstance(activity).getBoolean(Constants.WATERMARK_ENABLE, true));
        // The analytics stub writes each event name to the log, so the event is found among the
        // log lines under its tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("WTRMK_AND")));

        activity.findViewById(R.id.menuReview).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        // getNextStartedActivity hands back started intents in order, so the review link must be
        // read before the Instagram one.
        assertEquals(Constants.LINK_MARKET + "com.calledor.danjicam", review.getDataString());
        activity.findViewById(R.id.menuInstagram).performClick();
        assertEquals(Constants.LINK_INSTAGRAM, shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.menuClose).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        // Host.saves runs the capture click and gives back the saved file.
        Bitmap picture = BitmapFactory.decodeFile(Host.saves(() -> activity.findViewById(R.id.btn_capture).performClick()).getPath());
        int corner = picture.getPixel(540, 740);
        // The camera stub's black-to-white ramp has equal red and green in every pixel, so a gap
        // under 16 here shows nothing coloured was drawn once the switch was off.
        assertTrue(Math.abs(Color.red(corner) - Color.green(corner)) < 16);  // the grey picture, no mark
    }
}
