/*
 * Shows a menu list below a header that holds a toggle for the service started by the
 * com.demo.SERVICE_DEMO action. The toggle's state is kept in the toggleButtonisChecked
 * preferences under isChecked, stored inverted: true means the user turned the service off.
 * onCreate reads it, starts the service by default and sets the toggle; onCheckedChanged then
 * keeps the service and the preference in step on every flip. Row taps go to onItemClick, which
 * opens other activities, the feedback screen or the store page.
 */
package com.mivavex.tangbuddhistmusic.activity.tabactivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.activity.AboutActivity;
import com.mivavex.tangbuddhistmusic.activity.BaseActivity;
import com.mivavex.tangbuddhistmusic.activity.BuShisActivity;
import com.mivavex.tangbuddhistmusic.activity.DonationActivity;
import com.mivavex.tangbuddhistmusic.adapter.OtherActAdapter;
import com.mivavex.tangbuddhistmusic.constant.Constant;
import com.mivavex.tangbuddhistmusic.utils.FontUtils;
import com.mivavex.tangbuddhistmusic.utils.SpUtils;
import com.umeng.fb.FeedbackAgent;

import java.util.Arrays;

/**
 * 其它模块
 */
public class OtherActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	private static final String SHOP_URL = "http://shop.example";

	/**
	 * The order matters: onItemClick's positions follow this array shifted by one for the header
	 * view.
	 */
	private final static String MENU_OPTIONS[] = { "乐施捐赠", "定时播放", "布施榜",
			"问题反馈", "点评佛音阁", "关于" };

	private ToggleButton mTogBtn;
	private SharedPreferences	preferences;
	private SharedPreferences.Editor	editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_other);
		initWidget();
		preferences = getSharedPreferences("toggleButtonisChecked", MODE_PRIVATE);
		// The editor must exist before the setChecked calls below, because a state change there
		// fires onCheckedChanged, which writes through it.
		editor=preferences.edit();
		boolean isChecked = preferences.getBoolean("isChecked", false);
		if (isChecked) {
			mTogBtn.setChecked(false);
		} else {
			startService(new Intent("com.demo.SERVICE_DEMO"));
			mTogBtn.setChecked(true);
				
		}
	}

	private void initWidget() {
		setContentView(R.layout.act_other);
		ListView listView = (ListView) findViewById(R.id.other_list_view);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header takes list position 0, so the adapter's first row becomes position 1.
		View headView = layoutInflater.inflate(R.layout.zaowantixin, null);
		listView.addHeaderView(headView);
		// 设置listview中每行的显示内容
		listView.setAdapter(new OtherActAdapter(Arrays.asList(MENU_OPTIONS),
				this));
		listView.setOnItemClickListener(this);
		Button titleButton = (Button) findViewById(R.id.title_other);
		titleButton.setText("其它");
		FontUtils.setButtonFont(this, titleButton);
        mTogBtn=(ToggleButton) findViewById(R.id.mTogBtn);
        mTogBtn.setOnCheckedChangeListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is the array index plus one: for example, position 4 is MENU_OPTIONS[3], the
		// feedback row. A tap on the header, position 0, matches no case.
		switch (position) {

		case 1:// 乐施捐赠
			startActivity(new Intent(OtherActivity.this, DonationActivity.class));
			break;
		case 2:// 定时播放
			startActivity(new Intent(OtherActivity.this,
					AlarmClockActivity.class));
			break;

		case 3:// 布施榜

			startActivity(new Intent(OtherActivity.this,
					BuShisActivity.class));
			
			
			break;

		case 4:// 问题反馈
			FeedbackAgent agent = new FeedbackAgent(OtherActivity.this);
			// The first-use flag defaults to true, so the welcome reply is added once; the flag is
			// then written false and later visits skip it.
			boolean isFirstUse = (Boolean) SpUtils.getValue(OtherActivity.this, "setting",
					Constant.Profile.Setting.IS_FIRST_UES.getKey(), true);
			if (isFirstUse) {
				agent.getDefaultConversation()
						.addUserReply("您好，欢迎向产品经理提出您的宝贵意见!");
				SpUtils.putValue(OtherActivity.this, "setting",
						Constant.Profile.Setting.IS_FIRST_UES.getKey(), false);
			}
			agent.startFeedbackActivity();
			break;
		case 5:// 点评佛音阁
			// Opens this app's page through the market scheme; when no app handles it,
			// startActivity throws and the tap only logs the trace.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) { // no app store on the device
				e.printStackTrace();
			}
			break;

		case 6:// 关于
			startActivity(new Intent(OtherActivity.this, AboutActivity.class));

			break;

		}
	}

	public void goShop() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(SHOP_URL);
		intent.setData(content_url);
		startActivity(intent);

	}

	// 切换服务开关并保存状态
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked means running, so the saved value is the opposite of isChecked; commit writes it
		// synchronously before returning.
		if (isChecked) {
			startService(new Intent("com.demo.SERVICE_DEMO"));
			editor.putBoolean("isChecked", false);
		} else {
			stopService(new Intent("com.demo.SERVICE_DEMO"));
			editor.putBoolean("isChecked", true);
		}
		editor.commit();
	}

}
