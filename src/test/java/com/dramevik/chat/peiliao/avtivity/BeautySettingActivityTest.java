/*
 * Runs the beauty settings screen in two ways. In the first, user 10001 logs in, opens the screen
 * from the me tab, switches to the goddess preset and lowers its whitening level. The choice must
 * be saved through AgoraBeautySPTools, come back in a new instance, and return to the preset's
 * value on reset. In the second, a front camera is added and the camera renderer's preview size is
 * read by reflection.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.faceunity.AgoraBeautySPTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** Job 56: an anchor's beauty settings, opened from the me tab: a preset, a level kept for the next visit, reset; the camera's preview size. */
@RunWith(RobolectricTestRunner.class)
public class BeautySettingActivityTest {

    /** Robolectric keeps added cameras in a static list, which later tests would otherwise see. */
    @After
    public void noCamera() {
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void aChangedLevelIsKeptForThePresetUntilReset() {
        TabMenuActivity tabs = Backend.loginAs("10001", "mia12345");
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The beauty entry shows only after the me tab has loaded, so the click waits for it.
        Backend.waitUntil(() -> tabs.findViewById(R.id.ll_beauty).getVisibility() == View.VISIBLE);
        tabs.findViewById(R.id.ll_beauty).performClick();
        BeautySettingActivity beauty = Robolectric.buildActivity(BeautySettingActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        SeekBar white = beauty.findViewById(R.id.sb_white);
        assertEquals(40, white.getProgress()); // the net star preset at first

        ((RadioButton) beauty.findViewById(R.id.rb_goddess)).performClick();
        // Choosing the goddess preset moves the whitening bar to that preset's 80.
        assertEquals(80, white.getProgress());
        white.setProgress(30);
        // setProgress from code is not a drag, so the end of a drag is fired by hand to make the
        // screen store the new level.
        shadowOf(white).getOnSeekBarChangeListener().onStopTrackingTouch(white);
        // Running the looper lets posted work from the listener finish before the stored values
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GODDESS", AgoraBeautySPTools.getMode(beauty));
        assertEquals(30, AgoraBeautySPTools.getParamsMap(beauty).get("GODDESS").getColorLevel());
        beauty.findViewById(R.id.iv_close).performClick();
        assertTrue(beauty.isFinishing());

        // A new instance, built without an intent, must read back the saved mode and level.
        BeautySettingActivity again = Robolectric.buildActivity(BeautySettingActivity.class).setup().get();
        SeekBar whiteAgain = again.findViewById(R.id.sb_white);
        assertTrue(((RadioButton) again.findViewById(R.id.rb_goddess)).isChecked());
        assertEquals(30, whiteAgain.getProgress());
        again.findViewById(R.id.ll_reset).performClick();
        assertEquals(80, whiteAgain.getProgress());
        // Reset also stores the preset's default, not just the bar's position.
        assertEquals(80, AgoraBeautySPTools.getParamsMap(again).get("GODDESS").getColorLevel());
    }

    @Test
    public void aCameraWithoutTheWantedSizeKeepsItsOwnPreviewSize() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Robolectric's camera previews at 640x480, offers 320x240 and 640x480, names no video size.
        ShadowCamera.addCameraInfo(0, front);
        BeautySettingActivity beauty = Robolectric.buildActivity(BeautySettingActivity.class).setup().get();
        // The renderer keeps the camera's own 640x480 because the wanted size is not offered.
        assertEquals(640, (int) ReflectionHelpers.getField(beauty.cameraRenderer, "previewWidth"));
        assertEquals(480, (int) ReflectionHelpers.getField(beauty.cameraRenderer, "previewHeight"));
    }
}
