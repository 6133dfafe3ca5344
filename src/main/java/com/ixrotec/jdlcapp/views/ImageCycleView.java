/*
 * Shows a looping image carousel with a row of dot indicators and a caption line. setImages builds
 * one dot per URL, hands the URLs and captions to LoopPagerAdapter and starts the timer. The
 * adapter reports an effectively endless page count, maps each position onto the list by
 * remainder, reuses removed ImageViews and leaves image loading to the caller's
 * ImageCycleListener. PageChangeListener keeps the highlighted dot and the caption in step with
 * the selected page and restarts the timer when paging settles. A Handler holds at most one
 * pending autoScrollTask, posted 3 seconds after scheduleNext; pause cancels it and resume posts
 * it again.
 */
package com.ixrotec.jdlcapp.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.ArrayList;

public class ImageCycleView extends LinearLayout {
	private TextView titleView ;
	/**
	 * Set to true whenever cancelScroll runs, including at the start of each scheduleNext. This
	 * class never sets it back to false.
	 */
	boolean paused;
	private Context context;
	ViewPager pager = null;
	private ViewGroup dotContainer;
	private ImageView dot = null;
	/**
	 * One indicator per image, rebuilt by setImages. onPageSelected indexes it with the page
	 * position modulo its length, so it must be filled before the first page change.
	 */
	ImageView[] dots = null;
	private LoopPagerAdapter pagerAdapter;
	ArrayList<String> descriptions ;
	private float density;
	private int currentIndex = 0;

	/**
	 * Bound to the looper of the thread that creates the view, so autoScrollTask runs on that
	 * thread.
	 */
	Handler handler = new Handler() ;

	/**
	 * Carousel image event handling
	 */
	public interface ImageCycleListener {
		/**
		 * Called when a slide is clicked
		 * 
		 * @param position
		 * @param imageView
		 */
		void onItemClick(int position, View imageView);

		/**
		 * Picture loading events
		 * 
		 * @param imageURL
		 * @param imageView
		 */
		void loadImage(String imageURL, ImageView imageView);
	}


	public ImageCycleView(Context context) {
		this(context, null);
	}

	/**
	 * Inflates the layout and finds pager, dotContainer and titleView; the one-argument
	 * constructor comes here too.
	 */
	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		pager = (ViewPager) findViewById(R.id.adv_pager);
		pager.setOnPageChangeListener(new PageChangeListener());
		pager.setOnTouchListener(new ImageCycleTouchListener(this));

		dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
		titleView = (TextView) findViewById(R.id.viewGroup2);
	}

	/**
	 * Configuration data source
	 * 
	 * @param imageUrls
	 *            Set
	 * @param imageCycleListener
	 *            Callback
	 */
	public void setImages(ArrayList<String> imageUrls, ArrayList<String> descs,
			ImageCycleListener imageCycleListener) {
		Logger.debug("xxx",imageUrls.toString()) ;
		this.descriptions = descs ;
		dotContainer.removeAllViews();
		// Dot count equals image count. At least one URL is needed, because descs.get(0) below and
		// the adapter's position % images.size() both rely on it.
		int dotSize = imageUrls.size();
		dots = new ImageView[dotSize];
		/**
		 * Initialize the small dots
		 */
		for (int index = 0; index < dotSize; index++) {
			dot = new ImageView(context);
			// Converts dp to pixels, rounding to the nearest value. At density 2.0 a dot is (int)
			// 20.5 = 20 px square, with 10 px padding and a 10 px left gap.
			int pixelSize = (int) (10 * density + 0.5f);
			int padding = (int) (5 * density + 0.5f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					pixelSize, pixelSize);
			params.leftMargin = pixelSize / 2;
			dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
			dot.setLayoutParams(params);
			dot.setPadding(padding, padding, padding, padding);
			dots[index] = dot;
			if(index == 0) {
				dots[index].setBackgroundResource(R.drawable.point_selected);
			} else {
				dots[index].setBackgroundResource(R.drawable.point_normal);
			}

			dotContainer.addView(dots[index]);
		}

		// A non-null descs needs one entry per image, because onPageSelected reads
		// descriptions.get(index) for every index below the dot count.
		String text = descs == null ? "" : descs.get(0);
		titleView.setText(text);

		// The adapter keeps the same list objects passed in here. Images are loaded through the
		// listener as pages are created.
		pagerAdapter = new LoopPagerAdapter(context, imageUrls, descriptions, imageCycleListener);
		pager.setAdapter(pagerAdapter);
		/**
		 *轮播
		 */
		scheduleNext();
	}

	/**
	 * Starts a fresh 3-second countdown from now rather than continuing an earlier one.
	 */
	public void resume() {
		scheduleNext();
	}

	/**
	 * Removes the pending advance. Within this class, only resume, setImages and the pager
	 * settling to idle post it again.
	 */
	public void pause() {
		cancelScroll();
	}

	/**
	 * Scheduling
	 */
	Runnable autoScrollTask = new ImageCycleAutoScroll(this);
    
	/**
	 * Cancelling first keeps at most one autoScrollTask pending. Repeated calls therefore push the
	 * next advance back to 3000 ms after the latest call instead of queuing several.
	 */
	final void scheduleNext() {
		cancelScroll();
		handler.postDelayed(autoScrollTask, 3000);
	}
    
	final void cancelScroll() {
		paused = true;
		handler.removeCallbacks(autoScrollTask);
	}

	/**
	 * loop adapter
	 * 
	 */
	class LoopPagerAdapter extends PagerAdapter  {

		ArrayList<String> images = new ArrayList<String>();
		private ArrayList<String> descriptions = new ArrayList<String>();
		private Context context;
		ImageCycleListener listener;
		private ArrayList<ImageView> recycledViews;

		public LoopPagerAdapter(Context context, ArrayList<String> images, ArrayList<String> desc,
				ImageCycleListener listener) {
			this.context = context;
			this.images = images;
			this.descriptions = desc ;
			this.listener = listener;
			recycledViews = new ArrayList<ImageView>();
		}

		@Override
		public int getCount() {
			// Reports Integer.MAX_VALUE pages so the pager can keep moving forward. Each position
			// maps to an image by position % images.size(), so with 3 images position 7 shows
			// image 1.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			String imageURL = images.get(position % images.size());
			ImageView imageView;
			// Views freed in destroyItem are reused; the click position, tag and image are set
			// for the new page below.
			if (recycledViews.isEmpty()) {
				imageView = new ImageView(this.context);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				imageView = recycledViews.remove(0);
			}
			// The click listener gets the raw pager position, not the wrapped index, so the value
			// can be far larger than the image count.
			imageView.setOnClickListener(new ImageCycleClickListener(this, position));
			imageView.setTag(imageURL);
			container.addView(imageView);
			// loadImage runs for every instantiated page, reused views included, so the listener
			// has to replace whatever image the view held before.
			listener.loadImage(imageURL, imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view through the outer pager, then puts it on the recycle list for the
			// next instantiateItem.
			ImageView view = (ImageView) object;
			pager.removeView(view);
			recycledViews.add(view);
		}

	}

	/**
	 * 滚动事件监听
	 * 
	 */
	private final class PageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Rescheduling when a swipe settles makes auto-advance wait a full 3 seconds after
			// manual paging.
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				scheduleNext();
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Wraps the raw page position to a dot index: with 4 dots, page 9 selects dot 1. The
			// selected dot is highlighted first, then every other dot is reset to normal.
			index = index % dots.length ;

			currentIndex = index;
			dots[index].setBackgroundResource(R.drawable.point_selected);

			String text = descriptions == null ? "" : descriptions.get(index);
			titleView.setText(text);

			for (int i = 0; i < dots.length; i++) {
				if (index != i) {
					dots[i].setBackgroundResource(R.drawable.point_normal);
				}
			}
		}
	}



}
