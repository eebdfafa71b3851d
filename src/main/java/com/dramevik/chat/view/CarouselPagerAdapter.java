/*
 * Pager adapter that fakes endless scrolling by reporting ten times the real page count and
 * mapping each position back to a real page with modulo. Subclasses supply the page views and the
 * real count; whenever the pager settles on the first or last virtual position, finishUpdate jumps
 * it without animation to a position showing the same real page, so swiping can continue in both
 * directions.
 */
package com.dramevik.chat.view;

import android.support.annotation.IntRange;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class CarouselPagerAdapter<V extends CarouselViewPager> extends PagerAdapter {
	private V viewPager;

	
	/**
	 * 具体初始化ViewPager每个子View的配置
	 * @param container 父布局
	 * @param position 实际位置（已对getRealCount取模）
	 * @return
	 */
	public abstract Object createPageView(ViewGroup container, int position);

	/**
	 * 返回页面大小，即需要轮询的总面数，不能为0
	 * @return
	 */
	@IntRange(from = 0)
	public abstract int getRealCount();
	
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public final void finishUpdate(ViewGroup container) {
		// With zero or one page there is nothing to wrap.
		if (getCount() <= 1)
			return;
		
		// Unchecked cast: the container passed in must be the pager type V.
		viewPager = (V) container;
		int position=viewPager.getCurrentItem();
		// Example with 3 real pages (count 30): landing on 0 jumps to 3 and landing on 29 jumps to
		// 2; both show the same page, since 0%3 equals 3%3 and 29%3 is 2.
		if (position == 0) {//当页面滑动到第一页（即得到的position为0时）
			//1、取消动画效果；2、让页面跳到第n个位置
			viewPager.setCurrentItem(getRealCount(), false);//实际上是跳转到第n+1个页面
		} else if (position == getCount() - 1) {//如果进入到最后一个页面
			//1、取消动画效果；2、让页面回到第一轮的最后一页
			viewPager.setCurrentItem(getRealCount() - 1, false);
		}
	}
	
	/**
	 * 返回适配后的面数，页面数大于1时乘以10进行循环滑动，结果不超过Integer.MAX_VALUE
	 * @return
	 */
	@Override
	public final int getCount() {
		long count = getRealCount();
		// Computed in long so real counts above Integer.MAX_VALUE/10 are capped instead of
		// overflowing.
		count = count <= 1 ? count : getRealCount() * 10; //页面数大于1的时候，页面数乘以10进行切换
		if (count > Integer.MAX_VALUE)
			count = Integer.MAX_VALUE;

		return (int) count;
	}
	
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Maps the virtual position to a real page, e.g. position 17 with 3 pages gives page 2.
		return createPageView(container, position % getRealCount());
	}
	
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
