/*
 * Lists the user's own blessings, fetched by QinyuanUrl.getall on a worker thread. The worker
 * stores the result in the list field and sends a message to the handler, which runs on the main
 * thread. The handler then either shows a toast for an empty list or attaches a
 * SelectMyCommentAdapter.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.adapter.SelectMyCommentAdapter;
import com.mivavex.tangbuddhistmusic.constant.QinyuanUrl;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {
	private Button myConten;
	private ImageButton back;
	private ListView listview;
	private SelectMyCommentAdapter adapter;
	private List<String>  list=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because a window feature cannot be requested once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activty_selectmycomment);
		myConten=(Button) findViewById(R.id.My_comment_content);
		myConten.setVisibility(View.GONE);
		back=(ImageButton) findViewById(R.id.My_comment_back);
		listview=(ListView) findViewById(R.id.My_comment_list);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				list=QinyuanUrl.getall(MyCommentActivity.this);
				// Message 1 means a list came back; a null result sends 0, which the handler
				// ignores.
				if(list!=null)
				{
					handler.sendEmptyMessage(1);
				}else
				{
					handler.sendEmptyMessage(0);
				}
				
			}
		}).start();
	}
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may update views.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(list.isEmpty())
				{
					Toast.makeText(MyCommentActivity.this, "你还没有祝福", Toast.LENGTH_SHORT).show();
				}else
				{
					adapter=new SelectMyCommentAdapter(MyCommentActivity.this, list);
					listview.setAdapter(adapter);
				}
				
				break;
			default:
				break;
			}
		}
	};
}
