/*
 * A dialog-style screen that asks for a donor name. The zifu extra picks the flow: "0" pays the
 * price extra through AlixUtil and, on status 9000, uploads price, name and device id on a worker
 * thread. "1" just returns the typed name to the caller with result code 0. The last accepted name
 * is kept in the juezhenname preferences and filled in next time. Cancel and Back close the
 * screen, and in flow "1" they return an empty name.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.AlixUtil;
import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.constant.QinyuanUrl;

public class MyDialogActivity extends BaseActivity{
	private String zhifu;//0 支付宝支付 1 返回姓名给调用方
	private SharedPreferences share;
	private String mModelName="乐施捐赠2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shrew_exit_dialog);
		
		// Touches outside the dialog do not close it; only the buttons and Back do.
		setFinishOnTouchOutside(false);
		Intent intent=getIntent();
		// The price defaults to 12 when missing; 3, 12 and 30 each pick a label, and any other
		// price keeps the default label 乐施捐赠2.
		final int price=intent.getIntExtra("price", 12);//获取付款金额
		if(price==3)
		{
			mModelName="乐施捐赠1";
		}else if(price==12)
		{
			mModelName="乐施捐赠2";
		}else if(price==30)
		{
			mModelName="30.00 ";
		}
		zhifu=intent.getStringExtra("zifu");//获取支付类型
		share=getSharedPreferences("juezhenname",MODE_PRIVATE);
		
		TextView ok=(TextView) findViewById(R.id.btn_ok);
		TextView cancl=(TextView) findViewById(R.id.btn_cancl);
		TextView name_tv=(TextView) findViewById(R.id.titleConten);
		name_tv.setText("你当前赠与"+price+"元"+mModelName+"，一部分将用于慈善事业请留下\n你的姓名！");
		final EditText name=(EditText)findViewById(R.id.name_et_fyg);
		
		String mName=share.getString("name",null);//获得上次输入
		if(mName!=null)
		name.setText(mName);
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank name is rejected and the dialog stays open.
				if(name.getText().toString().equals("")||name.getText().toString()==null)
				{
					Toast.makeText(MyDialogActivity.this, "名字不能为空", Toast.LENGTH_SHORT).show();
				}else
				{
					// The name is saved before branching, so it is filled in again even if the
					// payment does not complete.
					share.edit().putString("name", name.getText().toString()).commit();
					if(zhifu.equals("0"))
					{
						//name为获取到的名字
						pay(price,name.getText().toString());
					}else if(zhifu.equals("1"))
					{
						Intent mIntent =new Intent();  
			            mIntent.putExtra("name", name.getText().toString());  
			            // In flow "1" the caller receives the name through the result intent with
			            // result code 0.
			            setResult(0, mIntent);  
			            finish(); 
						
					}
				}
				
			}
		});
		cancl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(zhifu.equals("0"))
				{
					finish();
				}else if(zhifu.equals("1"))
				{
					Intent mIntent =new Intent();  
		            mIntent.putExtra("name", "");  
		            setResult(0, mIntent);  
		            finish();
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is handled, so a held key does not repeat it; returning true
		// stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(zhifu.equals("0"))
			{
				finish();
			}else if(zhifu.equals("1"))
			{
				Intent mIntent =new Intent();  
	            mIntent.putExtra("name", "");  
	            setResult(0, mIntent);  
	            finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	private void pay(int price,String name)
	{
		AlixUtil alixUtil = new AlixUtil("捐赠", price, MyDialogActivity.this, new AlixUtil.Callback(){

			@Override
			public void callback(int tradeStatus) {
				// Only status 9000 leads to the upload; any other status shows a toast and closes
				// the screen.
				if(tradeStatus==9000)
				{
					TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE); 
                 String szImei=TelephonyMgr.getDeviceId(); 
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// Runs off the main thread; the screen closes only when initInstance
							// returns true.
							boolean isBoo=QinyuanUrl.initInstance(price,name,szImei);
							if(isBoo==true)
							{
								finish();
							}
						}
					}).start();
				}else
				{
					Toast.makeText(MyDialogActivity.this, "交易未完成", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		});
	}
}
