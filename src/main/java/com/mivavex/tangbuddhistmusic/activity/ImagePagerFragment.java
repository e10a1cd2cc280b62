/*
 * Pages through a list of image addresses full screen: onCreate reads the list and the start page
 * from the Intent, and ImageAdapter builds one page per address. Each page loads its picture
 * through the shared ImageLoader and shows a spinner until the load succeeds or fails.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alterix.sound.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 大图浏览：ImageGridFragment 用 Intent 启动，从 "imageposition" 开始翻看 "imageListUrl" 里的图片
 */
public class ImagePagerFragment extends BaseActivity {

	private ArrayList<String> imageList;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fr_image_pager);
		imageList = getIntent().getStringArrayListExtra("imageListUrl");
		// Empty addresses and failed loads show placeholder drawables, and images are cached in
		// memory and on disk; RGB_565 uses two bytes per pixel instead of four, which halves
		// bitmap memory.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImageAdapter());
		// When no position is given, paging starts at the first image.
		pager.setCurrentItem(getIntent().getIntExtra("imageposition", 0));
	}

	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(ImagePagerFragment.this).inflate(R.layout.item_pager_image, container, false);
			final ProgressBar loading = (ProgressBar) view.findViewById(R.id.loading);
			// Whitespace and double quotes are stripped first, so an address wrapped in quotes or
			// spaces still loads.
			ImageLoader.getInstance().displayImage(imageList.get(position).trim().replaceAll("\"", ""),
					(ImageView) view.findViewById(R.id.image), options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							loading.setVisibility(View.GONE);
						}
					});
			// The page is added to the container before it is returned, because the returned
			// object is the view itself.
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem returned, so pages that leave the pager's
			// range free their views.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own view, matching what instantiateItem returns.
			return view.equals(object);
		}
	}
}
