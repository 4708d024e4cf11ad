/*
 * Launcher activity that keeps itself in a static field for other code to reach and starts the
 * login flow as soon as it is created, printing whatever the login listener reports.
 */
package com.android.hjsanguo;

import android.app.Activity;
import android.os.Bundle;

import net.peltelio.api.LeApiObject;
import net.peltelio.api.LoginListner;

public class hjsanguo extends Activity {

	private static Activity hjsanguoActivity = null;

	public static Activity getHjsanguoActivity()
	{
		return hjsanguoActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hjsanguoActivity = this;
		try {
			LeApiObject.login(this, new LoginListner() {
				@Override
				public void LoginOk(int status, String uid, String uname, String msg) {
					System.out.println("LoginOk status=" + status + " uid=" + uid + " uname=" + uname + " msg=" + msg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Clears the reference only if it still points here, so a newer instance created before
		// this one is destroyed stays reachable.
		if (hjsanguoActivity == this)
			hjsanguoActivity = null;
		super.onDestroy();
	}
}
