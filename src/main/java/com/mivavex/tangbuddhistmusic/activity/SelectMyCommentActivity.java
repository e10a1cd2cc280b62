/*
 * Shows the strings from the "content" extra in a list through SelectMyCommentAdapter. One button
 * opens MyCommentActivity, and the back button closes this screen.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.adapter.SelectMyCommentAdapter;

import java.util.ArrayList;

public class SelectMyCommentActivity extends BaseActivity {



    private SelectMyCommentAdapter adapter;
	private Button myConten;
	private ImageButton back;
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView; Android throws if a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activty_selectmycomment);
		 
		 myConten = (Button) findViewById(R.id.My_comment_content);
		 back = (ImageButton) findViewById(R.id.My_comment_back);
		 listview = (ListView) findViewById(R.id.My_comment_list);
		Intent intent=getIntent();
		// Null if the launching intent did not set a "content" string list.
		ArrayList<String> list=intent.getStringArrayListExtra("content");
		 adapter = new SelectMyCommentAdapter(SelectMyCommentActivity.this,list);
		 listview.setAdapter(adapter);
		 
		 myConten.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SelectMyCommentActivity.this, MyCommentActivity.class);
				startActivity(intent);
				
			} 
		});
		 back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				SelectMyCommentActivity.this.finish();
			}
		});
		 
		 
	
	}
	
	
	
	
}
