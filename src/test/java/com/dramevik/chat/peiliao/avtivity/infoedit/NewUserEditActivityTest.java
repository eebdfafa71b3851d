/*
 * Drives registration end to end under Robolectric. A fresh phone number goes through the phone
 * login screen, whose handling of an unknown number starts NewUserEditActivity; the test then
 * builds that activity from the captured intent. One test grants location permissions, supplies a
 * GPS fix and shadows Geocoder so the city resolves to Taipei, then checks the created profile by
 * posting to the backend directly. The other test checks the nickname rules on the form.
 * Backend.server() runs before each test, and the static phones counter is shared by all tests so
 * that numbers made in the same microsecond still differ.
 */
package com.dramevik.chat.peiliao.avtivity.infoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.avtivity.login.LoginByPhoneActivity;
import com.dramevik.chat.peiliao.avtivity.login.LoginByPhoneActivityTest;
import com.dramevik.chat.peiliao.dialog.CommonTipDialog;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.Locale;

/** Job 3: an unknown phone goes on to registration, which asks for a nickname and takes the city from the location. */
@RunWith(RobolectricTestRunner.class)
public class NewUserEditActivityTest {

    /**
     * Counter added to the time-based number so that two calls in the same microsecond give
     * different phones; every test in the class shares it and it is never reset.
     */
    private static int phones;

    @Before
    public void backend() {
        // Robolectric log output goes to standard out, and the backend is started before each test
        // because openRegistration and post both need it.
        ShadowLog.stream = System.out;
        Backend.server();
    }

    /** A phone number that no account has yet. */
    private static String newPhone() {
        // Keeps the last six digits of the microsecond clock plus the counter. With
        // nanoTime()/1000 at 5123456789 and phones at 0, the sum mod 1_000_000 is 456789, giving
        // 0933456789. %06d pads small remainders, so 42 becomes 0933000042. The number is new only
        // as long as that remainder has not been registered before.
        return String.format(Locale.ROOT, "0933%06d", (System.nanoTime() / 1000 + phones++) % 1_000_000);
    }

    /** Phone login with an unknown number opens the registration form carrying that phone and its code. */
    private static NewUserEditActivity openRegistration(String phone) {
        // Reuses the phone login helpers so the registration screen is reached through the same
        // taps a user makes.
        LoginByPhoneActivity phoneLogin = LoginByPhoneActivityTest.openPhoneLogin();
        LoginByPhoneActivityTest.enterPhoneAndCode(phoneLogin, phone);
        phoneLogin.findViewById(R.id.btn_login).performClick();
        // The login click starts the next screen asynchronously, so the intent is awaited rather
        // than read at once; setup() then runs the activity through create, start and resume with
        // it.
        return Robolectric.buildActivity(NewUserEditActivity.class, awaitStarted(phoneLogin, NewUserEditActivity.class)).setup().get();
    }

    /** Waits for the screen that the activity starts, passing over the permission requests it makes on the way. */
    public static Intent awaitStarted(Activity from, Class<? extends Activity> screen) {
        // A one-slot array, because the lambda can only capture effectively final locals but must
        // hand the match back out.
        Intent[] found = new Intent[1];
        Backend.waitUntil(() -> {
            // Drains the started intents on each poll, skipping any whose component is null or
            // names another class, and stops at the first match. Intents drained before the match
            // are discarded, so a caller cannot read them afterwards.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void confirmTip(NewUserEditActivity edit) {
        // Idles the main looper so the CommonTipDialog shown by the OK click is committed before
        // it is looked up by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tip = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag(CommonTipDialog.class.getName());
        // If no dialog was shown, tip is null and the test fails here with a NullPointerException.
        tip.getView().findViewById(R.id.btnTipConfirm).performClick();
    }

    /** The device's geocoder: the place at any location is Taipei, Taiwan. */
    @Implements(Geocoder.class)
    public static class TaipeiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAdminArea("Taiwan");
            address.setLocality("Taipei");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = TaipeiGeocoder.class)
    public void anUnknownPhoneRegistersWithItsNicknameGenderAndCity() throws Exception {
        // Location permissions are granted up front so the registration screen can read the
        // location without waiting on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a fix in Taipei before the screen opens, so a last
        // known location already exists when the screen asks for one.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.03);
        here.setLongitude(121.56);
        shadowOf(locations).simulateLocation(here);

        String phone = newPhone();
        NewUserEditActivity edit = openRegistration(phone);
        ((EditText) edit.findViewById(R.id.etName)).setText("Newbie");
        // Chooses the girl option; the profile check below expects sex "2" for it.
        edit.findViewById(R.id.ivGirl).performClick();
        edit.findViewById(R.id.tvOk).performClick();
        // OK shows a confirmation tip. Only after the tip is confirmed does the screen register
        // and finish.
        confirmTip(edit);
        Backend.waitUntil(edit::isFinishing);

        // Once the screen has finished, the next started activity must be the tab menu, and the
        // logged-in uid must belong to a new account, not the viewer.
        assertEquals(TabMenuActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        String uid = UserInfoMannager.instance.getUid();
        assertNotEquals(Backend.VIEWER_UID, uid);
        // The data object of the detail reply holds nickname, sex and city as strings.
        JSONObject profile = post("api/profile/detail", "uid=" + uid).getJSONObject("data");
        assertEquals("Newbie", profile.getString("nickname"));
        assertEquals("2", profile.getString("sex"));
        assertEquals("Taipei", profile.getString("city"));
    }

    @Test
    public void theNicknameMustBeGivenAndMadeOfLettersDigitsOrChinese() {
        NewUserEditActivity edit = openRegistration(newPhone());
        EditText name = edit.findViewById(R.id.etName);
        // The OK button starts disabled while the name is empty. Any text enables it; the
        // character rules are checked only on click.
        assertFalse(edit.findViewById(R.id.tvOk).isEnabled());

        name.setText("bad name!");
        assertTrue(edit.findViewById(R.id.tvOk).isEnabled());
        edit.findViewById(R.id.tvOk).performClick();
        // The space and exclamation mark break the rule, so a toast shows the error text from
        // resources.
        assertEquals(edit.getString(R.string.tip_username_must_chinese_number_character), ShadowToast.getTextOfLatestToast());
        // The looper is idled first so that a tip dialog would be committed if one had been
        // queued; a rejected name must never reach the confirmation step.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, edit.getSupportFragmentManager().findFragmentByTag(CommonTipDialog.class.getName()));
    }

    /** Asks the backend stand-in directly, as the app shows no city on its own screens. */
    private static JSONObject post(String path, String form) throws Exception {
        // Opens a connection to the backend base URL plus the path; setDoOutput makes
        // HttpURLConnection send a body, which makes the request a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The form is sent exactly as given, in UTF-8, so callers must URL-encode values
            // themselves.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // body, which is parsed as one JSON object. An empty body makes next() throw
            // NoSuchElementException.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
