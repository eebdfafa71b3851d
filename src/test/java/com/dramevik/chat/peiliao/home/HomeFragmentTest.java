/*
 * Tests the home tab for viewers and anchors under Robolectric. firstPageList takes HomeFragment's
 * first child page and waits until its adapter has more than one item and layOut has bound more
 * than one row. layOut measures and lays a view out at 1080 by 4000 so short lists bind every row.
 * Tests log in as the viewer or as anchor 10001, then check rows, voice intros, banners, the
 * date-order entry, the fans page and the refreshed user info, reading started intents from the
 * tab activity's shadow. webModel checks that an intent is for WebActivity and extracts its
 * transport model.
 */
package com.dramevik.chat.peiliao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.Accounts;
import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.avtivity.infoedit.NewUserEditActivityTest;
import com.dramevik.chat.activity.TabMenuActivity;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.model.WebTransportModel;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.model.GirlsModel;
import com.dramevik.chat.peiliao.model.UserInfo;
import com.dramevik.chat.peiliao.order.CreateOrderActivity;
import com.dramevik.chat.peiliao.order.LiverGrabOrderActivity;
import com.ibanner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

/** Jobs 9 to 13: the home tab's anchor pages, banners, an anchor's home, my info, and the date-order entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void backend() {
        Backend.server();
    }

    private static RecyclerView firstPageList(TabMenuActivity tabs) {
        // Takes the home fragment to be the tab activity's first fragment, and its first child
        // page to be the list under test.
        HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().getFragments().get(0);
        Fragment page = home.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // layOut runs on every poll, so rows that arrived since the last check get bound before
        // their count is read.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() > 1 && layOut(list).getChildCount() > 1);
        return list;
    }

    /** Lays the view out on a tall screen, so that every row of a short list is bound. */
    public static <V extends View> V layOut(V view) {
        // EXACTLY specs force the full 1080 by 4000 size whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    private static WebTransportModel webModel(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Returns the serializable extra stored under webTransportModel; the banner test checks
        // its url field.
        return (WebTransportModel) intent.getSerializableExtra("webTransportModel");
    }

    @Test
    public void theFirstPageListsAnchorsAndARowOpensTheAnchorsProfile() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        RecyclerView list = firstPageList(tabs);
        HomeAnchorAdapter adapter = (HomeAnchorAdapter) list.getAdapter();

        // The first data row follows the header rows, so its adapter position is
        // getHeaderLayoutCount(), and it corresponds to data item 0.
        list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(AnchorInfoActivity.class.getName(), next.getComponent().getClassName());
        AnchorInfoActivity profile = Robolectric.buildActivity(AnchorInfoActivity.class, next).setup().get();
        TextView name = profile.findViewById(R.id.tvName);
        // The profile loads the name asynchronously, and it must equal the tapped anchor's
        // nickname.
        Backend.waitUntil(() -> name.getText().length() > 0);
        assertEquals(adapter.getData().get(0).getNickname(), name.getText().toString());
    }

    @Test
    public void eachAnchorsVoiceIntroPlaysAndStopsFromHerRow() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        RecyclerView list = firstPageList(tabs);
        HomeAnchorAdapter adapter = (HomeAnchorAdapter) list.getAdapter();
        // Every data source reports a length of 12000 ms with no preparation delay, so any audio
        // path can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        // every listed anchor has a voice intro: a tap on her label plays it, another stops it
        for (int row = 0; row < adapter.getData().size(); row++) {
            // Scrolling and then laying out again binds rows beyond the first screen; the header
            // offset skips the header rows.
            list.scrollToPosition(adapter.getHeaderLayoutCount() + row);
            TextView voice = layOut(list).findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + row).itemView.findViewById(R.id.tvVoice);
            String label = voice.getText().toString();
            voice.performClick();
            Backend.waitUntil(voice::isSelected);
            GirlsModel.AudioBean audio = adapter.getData().get(row).getAudio();
            // The label is the audio time followed by a double prime, and the adapter's companion
            // holds the path being played.
            assertEquals(audio.getTime() + "″", label);
            assertEquals(audio.getPath(), HomeAnchorAdapter.Companion.getSelectedAudioPath());
            voice.performClick();
            assertFalse(voice.isSelected());
            // Stopping restores the original label, which is why the label was read before the
            // first tap.
            assertEquals(label, voice.getText().toString());
        }
    }

    @Test
    public void aBannerOpensItsPageAndTheVipPromotionOpensTheVipPage() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        Banner banner = firstPageList(tabs).findViewById(R.id.bannerView);
        Backend.waitUntil(() -> layOut(banner).getViewPager().getChildCount() > 0);
        banner.getViewPager().getChildAt(0).performClick();
        // A page banner opens WebActivity on a URL under the backend base URL.
        assertTrue(webModel(shadowOf(tabs).getNextStartedActivity()).url.startsWith(Backend.server().baseUrl()));

        // a viewer who is not VIP gets the VIP promotion above the pages
        HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().getFragments().get(0);
        // This bannerView is looked up in the home fragment's own view, not in the page list.
        Banner promotion = home.getView().findViewById(R.id.bannerView);
        Backend.waitUntil(() -> layOut(promotion).getViewPager().getChildCount() > 0);
        promotion.getViewPager().getChildAt(0).performClick();
        assertEquals(AppConfig.VIP_URL, webModel(shadowOf(tabs).getNextStartedActivity()).url);
    }

    @Test
    public void anAnchorsHomeListsActiveUsersAndFans() {
        TabMenuActivity tabs = Backend.loginAs("10001", "mia12345");
        RecyclerView list = firstPageList(tabs);
        // An anchor's first page uses HomeUserAdapter instead of the anchor list.
        assertTrue(list.getAdapter() instanceof HomeUserAdapter);

        // an anchor's date-order entry leads to the orders she can take
        list.findViewById(R.id.clYue).performClick();
        // Other screens may start first, so awaitStarted skips them and waits until
        // LiverGrabOrderActivity is started.
        NewUserEditActivityTest.awaitStarted(tabs, LiverGrabOrderActivity.class);
    }

    @Test
    public void anAnchorWhoTakesCallsSeesTheOrderCardOnceHerInfoArrives() {
        TabMenuActivity tabs = Backend.loginAs("10001", "mia12345");
        HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().getFragments().get(0);
        // Once the user-centre data arrives, the test requires is_disturb to be "0" and the order
        // card cdJieDan to be visible.
        Backend.waitUntil(() -> home.getViewModel().getUserCenterLiveData().getValue() != null);
        assertEquals("0", home.getViewModel().getUserCenterLiveData().getValue().is_disturb);
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.cdJieDan).getVisibility());
        // her list's reply lands here, not in the next test's set-up, where binding its rows fails
        firstPageList(tabs);
    }

    @Test
    public void anAnchorsFansPageListsAUserWhoFollowsHer() {
        // A new viewer follows 10001 before she logs in, so her fans page must list that viewer's
        // uid.
        String fan = Accounts.uidOf(Accounts.newViewer());
        Accounts.post("api/relation/follow", "fromuid", fan, "touid", "10001");
        TabMenuActivity tabs = Backend.loginAs("10001", "mia12345");
        HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().getFragments().get(0);
        ArrayList<View> titles = new ArrayList<>();
        home.getView().findViewById(R.id.miHomeTabs).findViewsWithText(titles, tabs.getString(R.string.fans), View.FIND_VIEWS_WITH_TEXT);
        // The fans tab title is found by its text, and clicking it must make the second child page
        // visible to the user.
        titles.get(0).performClick();

        Fragment page = home.getChildFragmentManager().getFragments().get(1);
        assertTrue(page.getUserVisibleHint());
        HomeUserAdapter adapter = (HomeUserAdapter) ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getAdapter();
        // The fans list loads asynchronously; the test ends as soon as the new fan's uid appears.
        Backend.waitUntil(() -> adapter.getData().stream().anyMatch(u -> fan.equals(u.getUid())));
    }

    @Test
    public void theMainScreenRefreshesMyInfoAndBalance() {
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        Backend.waitUntil(() -> UserInfoMannager.instance.getUserInfo() != null);
        UserInfo info = UserInfoMannager.instance.getUserInfo();
        // The stored info must match the backend's coin balance to within 0.001 and carry the
        // viewer's nickname.
        assertEquals(Backend.server().coins(Backend.VIEWER_UID), info.coin, 0.001);
        assertEquals("Ken", info.nickname);
    }

    @Test
    public void theDateOrderEntryShowsTheFreeAnchorsAndOpensANewOrder() {
        // an anchor online and free: anchors that earlier tests logged in are logged out again
        Accounts.post("api/user/heartbeat", "uid", "10003");
        TabMenuActivity tabs = Backend.loginAs(Backend.VIEWER_UID, Backend.VIEWER_PASSWORD);
        RecyclerView list = firstPageList(tabs);
        TextView count = list.findViewById(R.id.tvKeYue);
        // tvKeYue becomes visible once free anchors are counted; after that, the entry must start
        // CreateOrderActivity directly.
        Backend.waitUntil(() -> count.getVisibility() == View.VISIBLE);
        list.findViewById(R.id.clYue).performClick();
        assertEquals(CreateOrderActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }
}
