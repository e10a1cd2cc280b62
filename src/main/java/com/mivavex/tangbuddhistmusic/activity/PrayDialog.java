/*
 * Dialog-sized screen for posting a blessing. If the network is up, onCreate fetches an id and
 * token on a background thread. On OK, the content is checked and "title : content" is posted from
 * a worker thread. The result comes back through the handler: message 1 opens LeshiQuanZhenDialog,
 * message 2 shows a failure toast, and both close this screen.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alterix.sound.R;
import com.palm6.tangbuddhistmusicd.uri.TaoLiLaborUnionUtil;
import com.mivavex.tangbuddhistmusic.constant.QinyuanUrl;

public class PrayDialog extends BaseActivity implements View.OnClickListener {
	
	private EditText title,content;
	private Button cancle;
	private Button ok;
	private String postResult;
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and the worker
	 * threads can trigger UI changes only through it.
	 */
	Handler handler=new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				startActivity(new Intent(PrayDialog.this,
						LeshiQuanZhenDialog.class));
				PrayDialog.this.finish();
				break;
			case 2:
				Toast.makeText(PrayDialog.this, "发表祝福失败",
						Toast.LENGTH_LONG).show();
				PrayDialog.this.finish();
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.praydialog);
		
		if (TaoLiLaborUnionUtil.getNetState(this)) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Runs off the main thread because QinyuanUrl performs network work; nothing
					// waits for it to finish.
					QinyuanUrl.getIdAndToken(PrayDialog.this);
				}
			}).start();
		} else {
			Toast.makeText(this,"请检查网络", Toast.LENGTH_SHORT).show();
		}
       
		init();

	}

	private void init() {
		//按屏幕大小调整dialog大小
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); 
		
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); 
		// On a 1920x1080 display this gives a height of 1536 and a width of 972.
		p.height = (int) (d.getHeight() * 0.8); 
		p.width = (int) (d.getWidth() * 0.9);
		getWindow().setAttributes(p); 
		
		title = (EditText) findViewById(R.id.pray_ed_title);
		content = (EditText) findViewById(R.id.pray_ed_content);

		cancle = (Button) findViewById(R.id.pray_bt_cancle);
		cancle.setOnClickListener(this);

		ok = (Button) findViewById(R.id.pray_bt_ok);
		ok.setOnClickListener(this);
	}

	public void onClick(View v) {
		// 点击事件
		switch (v.getId()) {
		case R.id.pray_bt_cancle:
			finish();
			break;
			
		case R.id.pray_bt_ok:
			final String titl = title.getText().toString().trim();
			final String conten = content.getText().toString().trim();
			// Only the trimmed content is checked, not the title: "  hi  " becomes "hi" (length 2)
			// and is rejected, and 150 characters is still accepted.
			if (conten.length()<=150&&conten.length()>=5) {
				if (TaoLiLaborUnionUtil.getNetState(this)) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									// Title and content are joined with " : ", e.g. "Peace" and
									// "Be well" become "Peace : Be well"; any reply other than the
									// exact string "成功" sends message 2.
									postResult=QinyuanUrl.getCreatepost(titl+" : "+conten, PrayDialog.this);
									
									if (postResult.equals("成功")) {
										handler.sendEmptyMessage(1);
									} else {
										handler.sendEmptyMessage(2);
									}
									
								}
							}).start();
							
						}
					}).start();
					
				} else {
					Toast.makeText(this,"请检查网络", Toast.LENGTH_SHORT).show();
				}
				
				
			}else {
				Toast.makeText(this, "祝福语在5~150个字内", Toast.LENGTH_SHORT).show();
			}
			
			
			
			
			break;
			default:
			break;
		}
	}
}
