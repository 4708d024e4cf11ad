/*
 * Shows the yeah_test layout and, when started with extra CLOSE_HJ set to "1", finishes the
 * activity returned by hjsanguo.getHjsanguoActivity() if one exists.
 */
package com.zalneno.common;

import android.app.Activity;
import android.os.Bundle;

import com.android.hjsanguo.hjsanguo;
import com.android.hjsanguo.lequ.R;

public class YeahLoginActivity extends Activity {
	
	private String uid;
	private String fromId;
	
	public YeahLoginActivity()
	{
		uid = "";
		fromId = "250";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("GameActivity onCreate");
		setContentView(R.layout.yeah_test);	
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null)
		{
			// Comparing from the literal keeps a missing CLOSE_HJ extra from throwing.
			if("1".equals(bundle.getString("CLOSE_HJ")))
			{
				Activity hjac = hjsanguo.getHjsanguoActivity();
				if(hjac!=null)
					hjac.finish();
			}
		}			
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		
	}
	
		
}
