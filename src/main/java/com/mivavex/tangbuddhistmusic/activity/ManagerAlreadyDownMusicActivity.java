/*
 * Lets the user tick downloaded tracks and then either delete them or pass the ticks on to a
 * playlist screen. The tracks come from CommonUtils.getDownLoadList and are shown through
 * ManageAdapter, whose static getIsSelected map holds every tick, keyed by row position. Row
 * clicks, the select-all toggle and both action buttons all read or write that one map. Each
 * action copies the map into a boolean array indexed by position and stops with a toast when
 * nothing is ticked. Otherwise it finishes this screen and starts the next one with that array as
 * the "index" extra.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.adapter.ManageAdapter;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 管理已下载的音乐
 * 
 */
public class ManagerAlreadyDownMusicActivity extends BaseActivity implements View.OnClickListener
{
	/** 删除选中项 */
	private Button delete_choose_btn;
	/** 加入 音乐列表 */
	private Button add_to_musiclist_btn;

	/** 关闭当前页面 */
	private Button close_activity;
	/** ListView */
	private ListView manage_listview;
	/** Adapter */
	private ManageAdapter adapter;
	/** 当前activity实例 */
	private ManagerAlreadyDownMusicActivity instance;

	/** 选择全部和不选择全部 */
	private ImageView select_all_checkBox;
	/** 标志位 是不是全选 */
	private boolean isChooseAll = false;

	/**
	 * Rows in display order, so a row position is also a list index; the delete loop relies on
	 * this when it removes items by the positions taken from the selection map.
	 */
	private List<Music> musicList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/**指定当前activity实例 */
		instance = this;
		// initData must run before initView, because the adapter built there takes musicList;
		// setListener then attaches that adapter to the list, so these three calls cannot be
		// reordered.
		setContentView(R.layout.manage_music_act);
		/** 获取数据 */
		initData();
		/**	ListView和底部 */
		initView();
		/** 监听器 */
		setListener();
	}

	private void setListener()
	{
		delete_choose_btn.setOnClickListener(this);
		add_to_musiclist_btn.setOnClickListener(this);
		select_all_checkBox.setOnClickListener(this);
		manage_listview.setAdapter(adapter);
	}

	private void initData()
	{
		/** 已下载的音乐 */
		musicList = CommonUtils.getDownLoadList(instance);
	}

	private void initView()
	{
		delete_choose_btn = (Button) findViewById(R.id.delete_choose);
		add_to_musiclist_btn = (Button) findViewById(R.id.add_to_muscilist_btn);
		close_activity = (Button) findViewById(R.id.close_activity);
		close_activity.setOnClickListener(this);
		
		select_all_checkBox = (ImageView) findViewById(R.id.select_all_checkBox);
		
		manage_listview = (ListView) findViewById(R.id.manage_listview);
		adapter = new ManageAdapter(instance, musicList);
		//listView
		manage_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// Flips the tick for the clicked row in the shared map (position 2 going from
				// false to true, for example), then redraws so the checkbox shows the new state.
				System.out.println("current click position is "+position);
				//1.获取当前项的勾选状态
				boolean isCurrentChecked = ManageAdapter.getIsSelected().get(position);
				//2.取反后重新设置map
				ManageAdapter.getIsSelected().put(position, !isCurrentChecked);
				adapter.notifyDataSetChanged();
			}
		});
	}
	

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.close_activity:
			finish();
			break;
		case R.id.select_all_checkBox:
			// The first tap shows the checked icon and selects every row; the next tap reverts
			// both.
			if(!isChooseAll)
			{
				select_all_checkBox.setImageResource(R.drawable.common_checkbox_checked);
			}else
			{
				select_all_checkBox.setImageResource(R.drawable.common_checkbox_unchecked);
			}
			isChooseAll = !isChooseAll;
			adapter.setChooseAll(isChooseAll);
			adapter.notifyDataSetChanged();
	
			break;
		case R.id.delete_choose:
		
			//存储选中项的key
			List<Integer> delete_index = new ArrayList<Integer>();
			//获取HashMap<Integer, Boolean>
			//true表示选中 
			HashMap<Integer, Boolean> map_delete = ManageAdapter.getIsSelected();
			//将hashMap中的数据存入boolean数组中
			boolean[] index_delete = new boolean[map_delete.size()];
			boolean chooseAtLeastOne = false;
			// Collects the ticked positions in ascending order; keys 0 to size-1 must all be
			// present, because each get is unboxed to a boolean.
			for (int i = 0; i < map_delete.size(); i++)
			{
				index_delete[i] = map_delete.get(i);
				//找到true key
				if(map_delete.get(i))
				{
					chooseAtLeastOne = true;
					delete_index.add(i);
				}
			}
			//toast tips
			if(!chooseAtLeastOne)
			{
				// Nothing is ticked, so no file is touched and the screen stays open.
				Toast.makeText(instance, "请至少选中一项", Toast.LENGTH_SHORT).show();
				return;
			}
			//删除操作
			//根据list 里面保存的index 删除对应的文件, 从后往前, 删除后前面的index不变
			for (int i = delete_index.size() - 1; i >= 0; i--)
			{
				//先获取这个Music 再获取path 
				String path = musicList.get(delete_index.get(i)).getPath();
				// Works from the last ticked position to the first: with positions 1 and 3 ticked,
				// 3 is removed first and position 1 still names the same track. The file is
				// deleted only when it exists on disk.
				File file = new File(path);
				if(file.exists())
				{
					file.delete();
				}
				
				// The int cast selects List.remove(int index); an Integer argument would select
				// remove(Object) and look for an equal element instead.
				musicList.remove((int) delete_index.get(i));
				adapter.notifyDataSetChanged();
			}
			finish();
			Intent it = new Intent();
			it.setClass(this,AlreadyDownloadActivity.class);
			// index_delete was filled before any removal, so it describes the positions as they
			// were on this screen, not in the shortened list.
			it.putExtra("index", index_delete);
			it.putExtra("intentActivity", "AlreadyDownloadActivity");
			startActivity(it);
			
			break;
		case R.id.add_to_muscilist_btn:
		
			//获取选中状态 通过intent传递给AddToMusicListActivity
			HashMap<Integer, Boolean> map = ManageAdapter.getIsSelected();
			//将hashMap中的数据存入boolean数组中
			final boolean[] index = new boolean[map.size()];
			
			boolean isChooseOneAtLeast = false;
			
			// Same packing as in the delete case, but nothing is removed; the array goes to
			// AddToMusicListActivity as it is.
			for (int i = 0; i < map.size(); i++)
			{
				index[i] = map.get(i);
				if(index[i])
				{
					isChooseOneAtLeast = true;
				}
			}
			//toast
			if(!isChooseOneAtLeast)
			{
				Toast.makeText(instance, "请至少选中一项", Toast.LENGTH_SHORT).show();
				return;
			}
			finish();
			Intent intent = new Intent();
			intent.setClass(this,AddToMusicListActivity.class);
			intent.putExtra("index", index);
			// Both actions send "AlreadyDownloadActivity" as intentActivity, naming the downloads
			// list as the caller.
			intent.putExtra("intentActivity", "AlreadyDownloadActivity");
			startActivity(intent);
		
			
			break;
		default:
			break;
		}
		
	}
	
}
