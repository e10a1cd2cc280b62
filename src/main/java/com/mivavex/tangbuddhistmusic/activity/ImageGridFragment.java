/*
 * Shows one set of background images as a grid with a progress bar per cell, lets a tap open
 * ImagePagerFragment at that image, and lets the OK button apply or clear the background.
 * ImageAdapter loads each URL through Universal Image Loader with the options built in onCreate
 * and records each finished position in loaded. The OK handler compares that set with imageList to
 * decide whether to write the id and every URL into the "set_background_bt" preferences, then
 * returns a result and finishes the host activity.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("ValidFragment")
public class ImageGridFragment extends Fragment {
	public static final int INDEX = 1;
	private int id;
	private String name;
	private ArrayList<String> imageList;
	private TextView name_tv;
	private Button okButton;
	DisplayImageOptions options;
	private SharedPreferences preferences;
	/**
	 * The positions of this set whose image has loaded, downloaded or from the cache; a cell loaded
	 * again counts once.
	 */
	private Set<Integer> loaded = new HashSet<Integer>();

	protected AbsListView listView;

	/**
	 * Keeps the given list reference as is; the grid, the pager extras and the saved Status_
	 * entries all read from it.
	 */
	public ImageGridFragment(int id,String name,ArrayList<String> imageList) {
		this.id = id;
		this.name = name;
		this.imageList=imageList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Private preferences file where the chosen background id and its image URLs are stored.
		preferences = getActivity().getSharedPreferences("set_background_bt", getActivity().MODE_PRIVATE);
		// Shows stub, empty-URI and failure drawables, caches in memory and on disk, honours EXIF
		// rotation, and decodes as RGB_565 at 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fr_image_grid, container, false);
		// The layout's view is a GridView; the field's wider type is cast back to set the adapter.
		listView = (GridView) rootView.findViewById(R.id.background_gridView);
		((GridView) listView).setAdapter(new ImageAdapter());
		okButton = (Button) rootView.findViewById(R.id.background_btok);
		name_tv = (TextView) rootView.findViewById(R.id.background_name);
		name_tv.setText(name);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped position and the full URL list so the pager can open on that
				// image.
				Intent intent = new Intent(getActivity(), ImagePagerFragment.class);
				intent.putExtra("imageposition", position);
				intent.putStringArrayListExtra("imageListUrl", imageList);
				startActivity(intent);
			}
		});
		okButton.setText("设置背景");
		okButton.setOnClickListener(new View.OnClickListener(){

			// Runs on the main thread, as do the loader's completion callbacks that fill loaded.
			@Override
			public void onClick(View v) {
				// A non-zero id can only be applied once every image has finished loading. Id
				// 0 clears the background without touching the stored image entries.
				if (id != 0) {
					// Every image of this set must have loaded. With 3 images, three positions must
					// have been recorded.
					if (loaded.size()==imageList.size()) {
						// Each put uses its own editor and commit, so every key is written to disk
						// separately.
						preferences.edit().putInt("background_itemId", id).commit();
						// Status_size tells a reader how many Status_ entries belong to this set;
						// with 3 images it is 3 and Status_0 to Status_2 follow.
						preferences.edit().putInt("Status_size", imageList.size()).commit();
						// Each index's old value is removed and then replaced by the URL at the
						// same index in imageList.
						for (int i = 0; i < imageList.size(); i++) {
							preferences.edit().remove("Status_" + i).commit();
							preferences.edit().putString("Status_" + i, imageList.get(i)).commit();
						}
						Intent intent = new Intent();
						// Returns result code 0 with an empty intent to the activity that started
						// this screen.
						getActivity().setResult(0, intent);
						getActivity().finish();
					}else{
						// The set is not applied until every cell has loaded; the user is asked to
						// download first.
						okButton.setText("设置背景");
						Toast.makeText(getActivity(), "请先下载，谢谢", Toast.LENGTH_SHORT).show();
					}
				}else{
					// Clearing changes only the id, so the Status_ entries keep their last values.
					preferences.edit().putInt("background_itemId", 0).commit();
					Intent intent = new Intent();
					getActivity().setResult(0, intent);
					getActivity().finish();
				}

			}
		
		});

		return rootView;
	}

	public class ImageAdapter extends BaseAdapter {
		/**
		 * Created while onCreateView runs, when the fragment is attached and getActivity() is not
		 * null.
		 */
		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		ImageAdapter() {
		}

		@Override
		public int getCount() {
			// One cell per URL, so the grid size follows imageList.
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			// Nothing reads items through this method; the click handler uses only the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			View view = convertView;
			// A new cell is inflated only when there is no recycled view; otherwise its holder is
			// taken from the tag.
			if (view == null) {
				view = inflater.inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Surrounding whitespace and every double quote are removed from the URL before
			// loading, e.g. " \"a.jpg\" " becomes a.jpg.
			ImageLoader.getInstance().displayImage(imageList.get(position).trim().replaceAll("\"", ""), holder.imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.progressBar.setProgress(0);
							holder.progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							holder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							holder.progressBar.setVisibility(View.GONE);
							// counts loaded images for the "set background" check
							loaded.add(position);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							// Converts bytes to a percentage, e.g. 512 of 2048 gives 25.
							holder.progressBar.setProgress(Math.round(100.0f * current / total));
						}
					});

			return view;
		}

	}
	
	/**
	 * Caches a cell's image and progress views in its tag so recycled cells skip findViewById.
	 */
	static class ViewHolder {
		ImageView imageView;
		ProgressBar progressBar;
	}

}
