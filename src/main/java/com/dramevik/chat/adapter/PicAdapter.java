/*
 * Pages banner images for a ViewPager by inflating one item_recommend_page view per position. Each
 * image's height is set to a third of the screen width, and any tap on it is reported to the
 * callback. The page count comes from the count field, not from the banner list size.
 */
package com.dramevik.chat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dramevik.chat.R;
import com.dramevik.chat.application.App;
import com.dramevik.chat.model.BannerModel;
import com.dramevik.chat.utils.Gilde.GlideHelper;

import java.util.ArrayList;

public class PicAdapter extends PagerAdapter {

    private ArrayList<BannerModel> banners;
    private Context context;
    private int position;
    private int count;

    private AdapterCallBack callback;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_page, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // On a 1080-pixel-wide screen, for example, the image is 360 pixels tall.
        params.height = App.screenDpx.widthPixels / 3;
        imageView.setLayoutParams(params);
        this.position = position;
        // With an empty banner list the page is still added, only without an image; a non-empty
        // list needs an entry for every position below count.
        if (banners.size() > 0) {
           GlideHelper.loadImage(imageView,banners.get(position).getImg());
        }
        imageView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface AdapterCallBack {
        void onClick();
    }

}
