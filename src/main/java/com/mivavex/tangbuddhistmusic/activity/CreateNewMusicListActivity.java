/*
 * Lets the user type a name for a new music list, shows a live "length/25" counter, and on save
 * stores the name through DBUtils and closes the screen. The TextWatcher keeps the counter in step
 * and replaces the EditText's input filter before each change, depending on whether the text is 24
 * characters long at that moment. The save handler rejects an empty or over-25-character name with
 * a toast and otherwise inserts it and finishes.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;

public class CreateNewMusicListActivity extends BaseActivity {
	
	/**
	 * Holds this activity so the anonymous listeners can call finish() and pass it as a Context.
	 */
	private CreateNewMusicListActivity instance;
	private EditText nameEdit;
	private Button save;
	private ImageView back;
	private TextView textLength;
	/**
	 * Shared by the watcher and the save handler, each of which reloads it from the EditText
	 * before using it.
	 */
	private String textName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_new_music_list_act);
		instance = this;
		initView();
	}
	
	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				instance.finish();
			}
		});
		
		nameEdit = (EditText) findViewById(R.id.music_list_name_edit);
		textLength = (TextView) findViewById(R.id.text_length);
		int currentLength = 0;
		// The counter starts at 0/25 because the field is empty when the layout is first shown.
		textLength.setText(currentLength+"/25");
		
		nameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field rather than s, so the count is always the full text
				// length, e.g. "abc" shows 3/25.
				textName = nameEdit.getText().toString();
				int currentLength = textName.length();
				System.out.println("text change");
				textLength.setText(currentLength+"/25");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				textName = nameEdit.getText().toString();
				// At exactly 24 characters a blocking filter is installed; at any other length the
				// pass-through filter below replaces it, so the choice is remade before every
				// edit.
				if(textName.length()==24){
				    nameEdit.setFilters(new InputFilter[] { new InputFilter() {
				       @Override
				       public CharSequence filter(CharSequence source, int start,
				               int end, Spanned dest, int dstart, int dend) {
				          // An empty source is a deletion; returning the replaced range keeps that
				          // text, and any non-empty insertion is replaced by "".
				          if (source.length() < 1) 
				             return dest.subSequence(dstart, dend);
				          return "";  
				       }
				    } });
				}else{
				    nameEdit.setFilters(new InputFilter[] { new InputFilter() {
				       @Override
				       public CharSequence filter(CharSequence source, int start,
				               int end, Spanned dest, int dstart, int dend) {
				          // Under Android's InputFilter contract, null accepts the edit exactly as
				          // typed.
				          return null;  
				       }
				    } });
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				System.out.println("after text change");
			}
		});
		
		
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				textName = nameEdit.getText().toString();
				// An empty name is refused before any length check or database write.
				if(textName.equals("")){
					Toast.makeText(instance, "歌单名不可以为空", Toast.LENGTH_SHORT).show();
				}else if(textName.length()>25){
					// Over 25 characters is refused with a toast and the screen stays open.
					Toast.makeText(instance, "歌单名长度不可以超过25个字", Toast.LENGTH_SHORT).show();
				}else{
					// Only a name of 1 to 25 characters reaches this insert; the activity then
					// closes.
					DBUtils.getInstantce(instance).insertMusicList(textName,1);
					instance.finish();
				}
			}
		});
	}
}
