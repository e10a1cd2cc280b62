/*
 * A RelativeLayout row that inflates the list_item layout into itself and fills its title and icon
 * from the "title" and "icon" XML attributes; setList_account later writes a count into its
 * account text.
 */
package com.mivavex.tangbuddhistmusic.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterix.sound.R;

public class MusicListView extends RelativeLayout {
	
	/**
	 * Count shown in the account text; stays 0 until setList_account is called.
	 */
	private int list_account = 0 ;
	private View view ;

	public MusicListView(Context context) {
		super(context);
		
	}

	public MusicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		
	}
	
	public MusicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// With attachToRoot true, inflate returns this layout itself, so view is this row; only
		// this constructor assigns view, so setList_account needs an instance built through it.
		view = LayoutInflater.from(context).inflate(R.layout.list_item, this, true);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MusicListView);
		String title = a.getString(R.styleable.MusicListView_title);
		if(title!=null){
			TextView titleView = (TextView)findViewById(R.id.title);
			titleView.setText(title);
		}
		Drawable dw = a.getDrawable(R.styleable.MusicListView_icon);
		if(dw != null){
			ImageView iv = (ImageView)findViewById(R.id.icon);
			iv.setImageDrawable(dw);
		}
		if(list_account!=0){
			TextView tv = (TextView)findViewById(R.id.account);
			tv.setText(list_account);
		}
		a.recycle();
	}
	public int getList_account() {
		return list_account;
	}
	public void setList_account(int list_account) {
		this.list_account = list_account;
		TextView tv = (TextView)view.findViewById(R.id.account);
		// Appending "" turns the number into text, so 12 shows as "12".
		tv.setText(list_account+"");
	}

}
