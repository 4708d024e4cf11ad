/*
 * Shows the payment page whose URL came from the prepay reply in a WebView with JavaScript on. A
 * progress dialog covers the load and closes when a page finishes.
 */
package net.peltelio.api;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.alnoRen.api.R;

public final class YibaoPay extends Dialog
{    
	private ProgressDialog progressBar =null;
	Context context;
	OrderInfo oi;
	String url;
    public YibaoPay(Context ctx,OrderInfo oi,String url) {
		super(ctx);
		context=ctx;
		this.oi=oi;
		this.url=url;
	}
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paytypes2);
        PageSetup p=new PageSetup();
        // Posting to the decor view runs the WebView setup after onCreate returns, once the
        // window's views exist.
        getWindow().getDecorView().post(p);

     }
	class PageSetup implements Runnable
	{

		@Override
		public void run() {
	        WebView web =(WebView)YibaoPay.this.findViewById(R.id.yibaoview);
	        WebSettings webSettings = web.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        progressBar = ProgressDialog.show(YibaoPay.this.getContext(), "加载中...", "请稍后...");
	        web.setWebViewClient(new WebViewClient() {
		        @Override
	            public void onPageFinished(WebView view, String url)
		        {
		                // Every page finish reaches here; the isShowing check makes later
		                // redirects do nothing once the spinner is closed.
		                if (progressBar!=null && progressBar.isShowing())
		                        progressBar.dismiss();
		                super.onPageFinished(view, url);
		        }
	        });
	        web.setWebChromeClient(new WebChromeClient());
	        web.loadUrl(url);
		}
	}

}
