// Stand-in for the com.ibanner Banner: a ViewPager of pages made by a holder creator, with a row of indicators along the bottom.
package com.ibanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ibanner.interfaces.ViewPagerHolder;
import com.ibanner.interfaces.ViewPagerHolderCreator;
import com.ibanner.view.IndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<View> indicators = new ArrayList<>();
    private ViewPagerHolderCreator<?> holderCreator;
    private IndicatorAdapter indicatorAdapter;
    private List<?> data = new ArrayList<>();
    private View lastIndicator;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setHolderCreator(ViewPagerHolderCreator<?> holderCreator) {
        this.holderCreator = holderCreator;
    }

    public void setIndicatorAdapter(IndicatorAdapter indicatorAdapter) {
        this.indicatorAdapter = indicatorAdapter;
    }

    /** Shows one page per item, from the first. */
    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
        indicatorLayout.removeAllViews();
        indicators.clear();
        lastIndicator = null;
        if (indicatorAdapter != null) {
            for (int i = 0; i < this.data.size(); i++) {
                View indicator = indicatorAdapter.getIndicatorView(i, indicatorLayout);
                indicators.add(indicator);
                indicatorLayout.addView(indicator);
            }
        }
        viewPager.setAdapter(new PagesAdapter());
        viewPager.setCurrentItem(0, false);
        selectIndicator(0);
    }

    private void selectIndicator(int position) {
        if (indicatorAdapter == null || position >= indicators.size()) return;
        View select = indicators.get(position);
        View last = lastIndicator;
        if (last == null) {
            // nothing was selected yet: the "last" one is any other, still unselected, indicator
            last = indicators.size() > 1 ? indicators.get((position + 1) % indicators.size()) : new View(getContext());
        }
        indicatorAdapter.onIndicatorSelected(position, select, last);
        lastIndicator = select;
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            ViewPagerHolder<Object> holder = (ViewPagerHolder<Object>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), position, data.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
