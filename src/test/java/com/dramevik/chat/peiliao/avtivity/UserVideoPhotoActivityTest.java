package com.dramevik.chat.peiliao.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dramevik.chat.Backend;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.home.HomeFragmentTest;
import com.dramevik.chat.activity.TabMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Jobs 50 and 51: my photo album and videos, opened from the me tab: the list and deleting. */
@RunWith(RobolectricTestRunner.class)
public class UserVideoPhotoActivityTest {

    @Before
    public void backend() {
        Backend.server();
    }

    private static void upload(String uid) throws Exception {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid).addFormDataPart("isPay", "0").addFormDataPart("payAmount", "0")
                .addFormDataPart("name", "photo")
                .addFormDataPart("photo", "p.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})).build();
        Request request = new Request.Builder().url(Backend.server().baseUrl() + "api/media/photo").post(body).build();
        new OkHttpClient().newCall(request).execute().close();
    }

    @Test
    public void myAlbumListsMyPhotosInTheGridAndDeletesTheChosenOne() throws Exception {
        upload("10003");
        upload("10003");
        TabMenuActivity tabs = Backend.loginAs("10003", "yuki1234");
        tabs.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.tvMinePhoto).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivityForResult().intent;
        UserVideoPhotoActivity album = Robolectric.buildActivity(UserVideoPhotoActivity.class, next).setup().get();
        RecyclerView grid = album.findViewById(R.id.recycler);
        // other tests may have left photos of hers on the shared server: at least these two are listed
        Backend.waitUntil(() -> grid.getAdapter().getItemCount() >= 2 && HomeFragmentTest.layOut(grid).getChildCount() > 0);
        int listed = grid.getAdapter().getItemCount();

        shadowOf(album).clickMenuItem(R.id.btn_select);
        grid.getChildAt(0).performClick();
        album.findViewById(R.id.tvDelete).performClick();
        Backend.waitUntil(() -> grid.getAdapter().getItemCount() == listed - 1);
    }
}
