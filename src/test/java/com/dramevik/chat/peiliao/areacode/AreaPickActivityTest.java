/*
 * Walks the area-code pick from the phone login screen through AreaPickActivity to
 * AreaSearchActivity and back. Each screen is built from the intent the one before it started for
 * a result. Each result is passed back by hand with receiveResult, giving the result code and
 * intent to the screen that asked for them. A search for "zzz" shows the empty view; "JAP" yields
 * one row, whose tap finishes both pickers and leaves "+81" on the phone screen.
 */
package com.dramevik.chat.peiliao.areacode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.avtivity.login.LoginByPhoneActivity;
import com.dramevik.chat.peiliao.avtivity.login.LoginByPhoneActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2's area-code picker: a search by name, whose pick goes back through the picker to the phone screen. */
@RunWith(RobolectricTestRunner.class)
public class AreaPickActivityTest {

    private static void search(Activity search, String keyword) {
        EditText field = search.findViewById(R.id.et_search);
        field.setText(keyword);
        // Firing the editor action as the keyboard's search key would runs the field's search
        // handler.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aSearchedCountryIsPickedOrTheEmptyViewShows() {
        // The backend is set up before the phone login screen opens.
        Backend.server();
        LoginByPhoneActivity phoneLogin = LoginByPhoneActivityTest.openPhoneLogin();
        phoneLogin.findViewById(R.id.llAreaCode).performClick();
        Intent pickIntent = shadowOf(phoneLogin).getNextStartedActivityForResult().intent;
        Activity pick = Robolectric.buildActivity(AreaPickActivity.class, pickIntent).setup().get();
        pick.findViewById(R.id.ivSearch).performClick();
        Intent searchIntent = shadowOf(pick).getNextStartedActivityForResult().intent;
        Activity search = Robolectric.buildActivity(AreaSearchActivity.class, searchIntent).setup().get();

        search(search, "zzz");
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvEmpty).getVisibility());

        search(search, "JAP");
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        results.measure(0, 0);
        // Measuring and laying out the list creates its view holders; without this the lookup of
        // position 0 finds none.
        results.layout(0, 0, 1080, 1920);
        assertEquals(1, results.getAdapter().getItemCount());
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a row ends the search screen, with its result set.
        assertTrue(search.isFinishing());

        // The search result goes to the picker, which must then finish with a result of its own.
        shadowOf(pick).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(pick.isFinishing());
        shadowOf(phoneLogin).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The phone screen shows the code taken from the picked row.
        assertEquals("+81", ((TextView) phoneLogin.findViewById(R.id.tvAreaCode)).getText().toString());
    }
}
