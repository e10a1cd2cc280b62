package com.mivavex.tangbuddhistmusic.activity.tabactivity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.palm6.tangbuddhistmusicd.uri.TaoLiLaborUnionUtil;
import com.mivavex.tangbuddhistmusic.activity.BaseActivity;
import com.mivavex.tangbuddhistmusic.adapter.PinLeAdapter;
import com.mivavex.tangbuddhistmusic.bean.PinLeBean;
import com.mivavex.tangbuddhistmusic.constant.LoadMoreListView;
import com.mivavex.tangbuddhistmusic.utils.FontUtils;
import com.mivavex.tangbuddhistmusic.utils.PinLeUrils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Shows three article categories as one paged list. Tapping a category reloads from page 1;
 * scrolling to the end loads the next page.
 */
public class PLTableHostActivity extends BaseActivity implements View.OnClickListener{
	
	private LoadMoreListView listView;
	private PinLeAdapter adapter;
	private TextView tv1,tv2,tv3;
	/**
	 * Created on the main thread, so the list adapter is only touched there. Message 0 shows a
	 * failure toast and ends the load-more indicator, so the next page can be asked for again.
	 * Message 1 builds a new adapter for a refresh. Message 2 adds an appended page.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(PLTableHostActivity.this, "读取失败", Toast.LENGTH_SHORT).show();
				listView.onLoadMoreComplete();
				break;
			case 1:
				adapter=new PinLeAdapter(arrall,PLTableHostActivity.this);
				listView.setAdapter(adapter);
				// Also ends a load-more of the category this refresh replaced.
				listView.onLoadMoreComplete();
				break;
			case 2:
				// Needs the adapter built by message 1. Also ends the load-more indicator so the
				// list can request the next page again.
				adapter.notifyDataSetChanged();
				listView.onLoadMoreComplete();
				break;
			default:
				break;
			}
		}
	};
	private List<PinLeBean> beans=new ArrayList<PinLeBean>();
	private List<PinLeBean> arrall=new ArrayList<PinLeBean>();
	private int page=1;
	/**
	 * A format template: %s is replaced by the page number. For example, page 2 gives "page=2"
	 * with the current category slug.
	 */
	private String url,urlFormat="http://www.51foyo.com/?json=get_category_posts&page=%s&category_slug=zhihui";
	private Dialog dialog;
	/**
	 * Counts the fetches started. A fetch's result is used only while no later fetch has started.
	 */
	private int requests;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pltablehost_activity);
		init();
		// Only this first load checks the network. Category taps and load-more fetch without
		// checking.
		if(TaoLiLaborUnionUtil.getNetState(PLTableHostActivity.this)){
			getData(true);
		}else{
			Toast.makeText(PLTableHostActivity.this,
					"请检查网络状态", Toast.LENGTH_LONG).show();
		}
	}
	private void init(){
		Button title = (Button) findViewById(R.id.bt_foyinggetuijiantitle);
		listView=(LoadMoreListView) findViewById(R.id.list_pl);
		tv1=(TextView) findViewById(R.id.tv1_pl);
		tv1.setTextColor(Color.parseColor("#000000"));
		tv2=(TextView) findViewById(R.id.tv2_pl);
		tv2.setTextColor(Color.parseColor("#999999"));
		tv3=(TextView) findViewById(R.id.tv3_pl);
		tv3.setTextColor(Color.parseColor("#999999"));
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		FontUtils.setButtonFont(this, title);
		dialog = new Dialog(this);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog,null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(dialogView,layoutParams);
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getData(false);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv1_pl:
			// Resetting page and clearing arrall before fetching keeps items from the previous
			// category out of the new list.
			page=1;
			urlFormat="http://www.51foyo.com/?json=get_category_posts&page=%s&category_slug=zhihui";
			arrall.clear();
			getData(true);
			tv1.setTextColor(Color.parseColor("#000000"));
			tv2.setTextColor(Color.parseColor("#999999"));
			tv3.setTextColor(Color.parseColor("#999999"));
			break;
		case R.id.tv2_pl:
			page=1;
			urlFormat="http://www.51foyo.com/?json=get_category_posts&page=%s&category_slug=fostory";
			arrall.clear();
			getData(true);
			tv2.setTextColor(Color.parseColor("#000000"));
			tv1.setTextColor(Color.parseColor("#999999"));
			tv3.setTextColor(Color.parseColor("#999999"));
			break;
		case R.id.tv3_pl:
			page=1;
			urlFormat="http://www.51foyo.com/?json=get_category_posts&page=%s&category_slug=foxuefa";
			arrall.clear();
			getData(true);
			tv3.setTextColor(Color.parseColor("#000000"));
			tv1.setTextColor(Color.parseColor("#999999"));
			tv2.setTextColor(Color.parseColor("#999999"));
			break;
		default:
			break;
		}
	}
	/**
	 * A refresh shows the loading dialog and posts message 1. A load-more posts message 2. A failed
	 * fetch posts message 0. The URL is built here, before the thread starts; the thread only
	 * fetches, and the result reaches the list and page on the main thread.
	 */
	private void getData(final boolean isRefresh){
		if(isRefresh){
			dialog.show();
		}
		url=String.format(urlFormat,page);
		System.out.println(url);
		final String url=this.url;
		final int request=++requests;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<PinLeBean> fetched=null;
				try {
					fetched=PinLeUrils.getData(url);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final List<PinLeBean> result=fetched;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A later category tap or page has replaced this fetch.
						if(request!=requests){
							return;
						}
						beans=result;
						System.out.println("beans"+String.valueOf(beans));
						if(beans!=null){
							arrall.addAll(beans);
							// Moves to the next page after each fetch. The first load requests page 1
							// and leaves page at 2 for the next load-more.
							page++;
							dialog.dismiss();
							if(isRefresh){
								handler.sendEmptyMessage(1);
							}else{
								handler.sendEmptyMessage(2);
							}
						}else{
							dialog.dismiss();
							handler.sendEmptyMessage(0);
						}
					}
				});
			}
		}).start();
	}
}
