/*
 * Hands an order to the Alipay SDK on a worker thread and shows its result string as a toast on
 * the main thread; setCallbackUrl must run before pay so notify_url carries that URL.
 */
package net.peltelio.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

final class AliPay {

	static String callbackUrl=null;

	static void setCallbackUrl(String url){
		callbackUrl=url;
	}

	/**
	 * 把订单交给支付宝客户端，并把它的结果告诉玩家
	 */
	static void pay(final Context ctx,final OrderInfo oi){
		final String info="out_trade_no=\""+oi.getOrderid()+"\"&subject=\""+oi.getSubject()
				+"\"&body=\""+oi.getBody()+"\"&total_fee=\""+oi.getFeecode()
				+"\"&notify_url=\""+callbackUrl+"\"";
		final Handler handler=new Handler(Looper.getMainLooper());
		new Thread(){
			@Override
			public void run() {
				// ctx must be an Activity, or this cast throws on the worker thread.
				final String result=new PayTask((Activity) ctx).pay(info, true);
				handler.post(new Runnable(){
					@Override
					public void run() {
						Toast.makeText(ctx, result, Toast.LENGTH_LONG).show();
					}
				});
			}
		}.start();
	}
}
