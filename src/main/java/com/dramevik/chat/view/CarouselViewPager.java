/*
 * ViewPager that advances one page on a fixed-rate background timer while attached to a window.
 * The timer thread only posts setCurrentItem to the UI thread, and skips the step while a touch is
 * in progress or when the adapter has at most one page. lifeCycle picks run, pause or stop on each
 * tick, and hasData must be true before attachment or startAutoScroll does nothing.
 */
package com.dramevik.chat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CarouselViewPager extends ViewPager {
	private ScheduledExecutorService scheduler;

	private boolean touching;   //是否正在触摸
	private boolean hasData;    //是否有数据

	/**
	 * 生命流程
	 * 0：正常运行，即定时轮询
	 * 1：暂停运行，即停止定时轮询，但是不停止定时器
	 * 2：停止运行，即停止定时轮询，并且停止定时器
	 */
	private int lifeCycle;
	
	private int timeOut; //轮询间隔时长(单位:秒)

	protected CarouselViewPager() {
		super(null);
	}

	public CarouselViewPager(Context context) {
		super(context);
	}

	public CarouselViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoScroll();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAutoScroll();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Tracks whether a finger is down so the timer does not advance in the middle of a manual
		// swipe.
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_MOVE:
			touching = true;
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	public void setHasData(boolean hasData) {
		this.hasData = hasData;
	}

	public void setLifeCycle(int lifeCycle) {
		this.lifeCycle = lifeCycle;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public void stopAutoScroll() {
		// shutdown lets a tick already running finish but prevents any further ticks.
		if (scheduler != null && !scheduler.isShutdown()) {
			scheduler.shutdown();
		}
		scheduler = null;
	}
	
	public void startAutoScroll() {
		//如果无数据，不进行轮询的开启
		if (!hasData)
			return;
		// Any earlier timer is stopped first, so repeated calls never leave two timers running.
		stopAutoScroll();
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// timeOut is in seconds and must be set above zero beforehand, since scheduleAtFixedRate
		// rejects a zero period; e.g. timeOut 3 gives a tick every 3000 ms, the first one
		// immediately.
		scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				switch (lifeCycle) {
				case 0:
					if (!touching && getAdapter() != null && getAdapter().getCount() > 1) {
						// Posting moves the page change onto the UI thread that owns the view.
						post(new Runnable() {
							@Override
							public void run() {
								setCurrentItem(getCurrentItem() + 1);
							}
						});
					}
					break;
					
				case 1:
					break;
					
				case 2:
					 // Stopping from inside a tick shuts down this same executor, so no later
					 // ticks run.
					 stopAutoScroll();
					break;
				}
			}
		}, 0, timeOut*1000, TimeUnit.MILLISECONDS);
	}

}
