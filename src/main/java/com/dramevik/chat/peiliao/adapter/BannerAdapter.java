/*
 * Supplies pages for a ViewPager banner: each page inflates banner_item, loads the image URL at
 * its index through GlideHelper and sends taps to an optional AdapterCallBack. Each page is keyed
 * by its own root view, which destroyItem removes and isViewFromObject matches by identity.
 */
package com.dramevik.chat.peiliao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dramevik.chat.R;
import com.dramevik.chat.utils.Gilde.GlideHelper;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {

    private int count;
    private Context context;
    private int currentPosition;
    private ArrayList<String> images;
    private AdapterCallBack callBack;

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
        // Inflated with attachToRoot false because the view is added to the container below and
        // also returned as the page key.
        View imageLayout = LayoutInflater.from(context).inflate(R.layout.banner_item, container, false);
        ImageView imageView =  imageLayout.findViewById(R.id.image);
        currentPosition = position;
        // With an empty image list the page is still added, just with nothing loaded into it.
        if (images.size() >0){
            GlideHelper.loadImage(imageView,images.get(position));
        }
        imageView.setOnClickListener(view -> {
              if (callBack != null){
                  callBack.onClick();
              }
        });
        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    public  interface  AdapterCallBack{
        void onClick();
    }
}
