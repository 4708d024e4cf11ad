/*
 * Runs one pay POST off the UI thread and posts the raw reply back to the pay Handler as a
 * prepayresp message. Its res value holds either the response body or an exception's text.
 */
package net.peltelio.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class PayHttpThread extends Thread{
    final LeApiObject outer;
    private String url;
    private String query;
    private Handler handler;
	public PayHttpThread(LeApiObject leApiObject, String aurl, String query,
			Handler handler) {
		outer=leApiObject;
		this.url=aurl;
		this.query=query;
		this.handler=handler;
	}
	@Override
	public void run() {
		 String ret=LeApiObject.postHTTP(url, query);
		 Message msg=new Message();
		 Bundle dt=new Bundle();
		 dt.putString("res",ret);
		 dt.putString("op", "prepayresp");
		 msg.setData(dt);	
		 handler.sendMessage(msg);
		 
	}
}
