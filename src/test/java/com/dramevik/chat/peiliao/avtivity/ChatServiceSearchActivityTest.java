/*
 * Opens user search from the home tab after a login and drives it against the backend. The first
 * test removes a follow of user 10003 through Accounts.post, so the follow tap starts from not
 * following. It then waits for the "maybe interested" list, searches "yuki", follows from the
 * result row and opens the profile. The second test checks the toast for an empty term and the
 * empty note for a term with no match. It then builds a new search screen from the same intent and
 * checks that the term sits in the history and that tapping it searches again.
 */
package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 14: searching users from the home tab, the "maybe interested" list, following from a result, the search history. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceSearchActivityTest {

    @Before
    public void backend() {
        Backend.server();
    }

    static ChatServiceSearchActivity openSearch() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        // The home tab is expected to be the first fragment attached after login.
        HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().getFragments().get(0);
        home.getView().findViewById(R.id.ivSearch).performClick();
        // The search icon's click starts the search screen; its intent builds the activity below.
        Intent next = shadowOf(tabs).getNextStartedActivity();
        return Robolectric.buildActivity(ChatServiceSearchActivity.class, next).setup().get();
    }

    @Test
    public void suggestionsShowAndAFoundUserIsFollowedAndOpened() {
        // Without this the user may already be followed and the follow tap would not end in the
        // selected state.
        Accounts.post("api/relation/unfollow", "fromuid", Backend.VIEWER_UID, "touid", "10003");
        ChatServiceSearchActivity search = openSearch();
        RecyclerView maybe = search.findViewById(R.id.rv_maybe_interested);
        // Suggestions load from the backend, so the test waits for at least one.
        Backend.waitUntil(() -> maybe.getAdapter().getItemCount() > 0);

        EditText field = search.findViewById(R.id.et_chat_search);
        field.setText("yuki");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        // The lower-case term must find exactly one user, shown as "Yuki".
        Backend.waitUntil(() -> results.getChildCount() == 1);
        View row = results.getChildAt(0);
        assertEquals("Yuki", ((TextView) row.findViewById(R.id.tv_search_result_name)).getText().toString());

        TextView follow = row.findViewById(R.id.tv_search_result_follow);
        follow.performClick();
        // The follow button turns selected once the server has accepted the follow.
        Backend.waitUntil(follow::isSelected);
        assertEquals(search.getString(R.string.tip_focus_success), ShadowToast.getTextOfLatestToast());

        row.performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(AnchorInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The result row opens the profile of 10003, the user just followed.
        assertEquals("10003", profile.getStringExtra("uid"));
    }

    @Test
    public void anEmptySearchIsRefusedAndNothingMatchingShowsTheEmptyNote() {
        ChatServiceSearchActivity search = openSearch();
        EditText field = search.findViewById(R.id.et_chat_search);
        // Searching with an empty field is refused with a toast.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.tip_search_content_must_have), ShadowToast.getTextOfLatestToast());

        field.setText("nobody-by-this-name");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = search.findViewById(R.id.tvEmpty);
        Backend.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The result frame stays visible and holds the empty note.
        assertTrue(search.findViewById(R.id.flResult).getVisibility() == View.VISIBLE);

        // the term is kept in the history of the next search screen, and a tap on it searches again
        ChatServiceSearchActivity again = Robolectric.buildActivity(ChatServiceSearchActivity.class, search.getIntent()).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.llHistoryContainer).getVisibility());
        ViewGroup history = again.findViewById(R.id.tflHistorySearch);
        // Only the no-match term is in the history; the refused empty search left no entry.
        assertEquals(1, history.getChildCount());
        history.getChildAt(0).performClick();
        assertEquals("nobody-by-this-name", ((EditText) again.findViewById(R.id.et_chat_search)).getText().toString());
        // The tapped history term runs the same search, so the empty note shows again.
        Backend.waitUntil(() -> again.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
    }
}
