/*
 * Holds one process-wide SDK instance built from the app's manifest metadata and runs login and
 * payment through it. init reads le_appid, le_appkey and an optional channel, then records
 * telephony identifiers that travel with both login and pay requests. login shows a LeApiLogin
 * dialog whose result returns through LoginOk, which stores uid on success and relays the result
 * to the caller's listener. pay works only after a successful login: it opens a PayTypes dialog
 * whose Handler posts a signed form on a PayHttpThread and, on the reply, moves on to AliPay, a
 * YibaoPay page or the card result view.
 */
package net.peltelio.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

public final class LeApiObject  implements LoginListner,PayListner 
{
    /**
     * appkey is never sent as its own field; it only enters the signature input in payp.
     */
    private String appid,appkey,channel;
    /**
     * Stays null until LoginOk reports status 0, and payp returns without doing anything while it
     * is null, so pay must follow a successful login.
     */
    private String uid=null;
    private String uname;
    /**
     * Created once by init and reused by every static entry point, so later init calls with other
     * metadata have no effect.
     */
    private static LeApiObject api=null;

    /**
     * Dialog of the current pay call; the Handler in payp reaches back to it to close it or to
     * show card results.
     */
    private PayTypes pt=null;
    
    
    /**
     * Empty until getInfo fills them; joined with '|' into the uinfo string, where a null value
     * becomes the text "null" through string concatenation.
     */
    private String imei="";
    private String MSISDN ="";
    private String ICCID ="";
    private String IMSI = "";
    
    
    private ProgressDialog progressBar =null;
    private LoginListner loginListner=null;
    private PayListner paylistner=null;
    	
	public LeApiObject(String appid,String appkey)
	{
		
		this(appid,appkey,"default");
	}
	public LeApiObject(String appid,String appkey,String channel)
	{
		this.appid=appid;
		this.appkey=appkey;
		this.channel=channel;
	}
	
	/**
	 * Called back by the login dialog; loginListner must already be set by loginp. Any nonzero
	 * status forwards null uid and uname and leaves the cached ones unchanged.
	 */
	@Override
	public void LoginOk(int status,String uid,String uname,String msg){
		if(status==0){
			this.uid=uid;
			this.uname=uname;
			loginListner.LoginOk(status, uid, uname, msg);
		}else
			loginListner.LoginOk(status, null, null, msg);
	}

	
	/**
	 * Only the first call does any work. ""+idd turns a missing le_appid into the text "null", and
	 * a missing metaData bundle throws.
	 */
	public static void init(Context ctx) throws Exception{
        if(api==null){
		    ApplicationInfo app = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA); 
		 	String idd=app.metaData.getString("le_appid");
		 	String key=app.metaData.getString("le_appkey");
		 	if(app.metaData.containsKey("channel")){
		 		api=new LeApiObject(""+idd,key,app.metaData.getString("channel"));
		 	}else
		 		api=new LeApiObject(""+idd,key);
		 	if(api!=null)
		 		api.getInfo(ctx);
        }
	}
	
	/**
	 * Returns "" until init has created the instance.
	 */
	public static String getChannel(){
		if(api==null)
			return "";
		return api.channel;
	}
	
	/**
	 * 登录接口,带回调
	 * @param ctx
	 * @param listner
	 * @throws Exception
	 */
	public static void login(Context ctx,LoginListner listner) throws Exception{
        // Running init here lets login be the first SDK call.
        init(ctx);
        if(api!=null)
            api.loginp(ctx, listner);
	}
	
	/**
	 * Replaces any earlier listener, so only the latest login caller is notified.
	 */
	private void loginp(Context ctx,LoginListner listner){
	    loginListner=listner;
	  	LeApiLogin apilogin = new LeApiLogin(ctx, this,appid,appkey,imei+"|"+MSISDN+"|"+ICCID+"|"+IMSI);
	  	apilogin.show();
	}
	
	/**
	 * 充值接口
	 */
	public static void pay(Context ctx,final OrderInfo oi){
        // Does nothing before init, and payp also does nothing before login.
        if(api!=null)
            api.payp(ctx, oi);
	}
	
	private void payp(final Context ctx,final OrderInfo oi){
		if(uid==null){
			return ;
		}
		// A Handler made this way is bound to the calling thread's Looper, so payp must run on a
		// thread with one, normally the UI thread; PayHttpThread replies through it, so dialog
		// updates happen there.
		Handler handler=new Handler(){
			// Pay type from the last prepay message; the prepayresp reply carries no what, so this
			// field decides how the reply is handled.
			private int ptindex;
			@Override
			public void handleMessage(Message message) {
				try{	
				 	// Sent by PayTypes: what is the pay type (1, 2 or 3) and arg1 the amount.
				 	if(message.getData().getString("op")=="prepay"){
	        			ptindex=message.what;
	        			oi.setFeecode(""+message.arg1);
				 		String url="https://pay.example/api/pay.php";
			        	String params="appid="+appid;
	            		params+="&uinfo="+URLEncoder.encode(imei+"|"+MSISDN+"|"+ICCID+"|"+IMSI);
	            		params+="&uid="+uid;
	            		params+="&transactid="+oi.getTransactid();
	            		params+="&fee="+message.arg1;
	            		params+="&sub="+oi.getSubject();
	            		params+="&body="+oi.getBody();
	            		// The signature input is every field up to body in this order, with appkey
	            		// appended; ptype and the card fields come after and are not signed. Only
	            		// uinfo goes through URLEncoder; the other values are appended as they
	            		// are.
	            		params+="&sign="+MD5Util.MD5Crypt(params+appkey);
	            		// Produces "pay1", "pay2" or "pay3".
	            		params+="&ptype=pay"+message.what;
	            		if(message.what==3){
	            			params+="&cartype="+message.getData().getString("czktype");
	            			params+="&cardnum="+message.getData().getString("cardnum");
	            			params+="&pwd="+message.getData().getString("pwd");
	            			params+="&cardprice="+message.getData().getString("cardprice");
	            		}
	            		// The network call runs off the UI thread; its reply comes back to this
	            		// handler tagged prepayresp.
	            		PayHttpThread t=new PayHttpThread(LeApiObject.this,url, params, this);
	            		t.start();
	        		}
					if(message.getData().getString("op")=="prepayresp"){
		        		String result=message.getData().getString("res");
		            	JSONObject jo=new JSONObject(result);
		            	int status=jo.getInt("status");
		            	// Status 0 means the server accepted the order; orderid is stored on oi
		            	// before oi is handed to the next step.
		            	if(status==0){
		            		oi.setOrderid(jo.getString("orderid"));
		            		if(ptindex==1){
		            			pt.dismissme();
		            			AliPay.setCallbackUrl(jo.getString("callback"));
		            			AliPay.pay(ctx, oi);
		            		}
		            		if(ptindex==2){
		            			pt.dismissme();
		            			YibaoPay y=new YibaoPay(ctx,oi,jo.getString("url"));
		            			y.show();

		            		}
		            		if(ptindex==3){

		            			pt.setCZKresult(jo.getString("msg"));
		            			pt.clearCzkInfo();
		            		}
		            	}else{
		            		// On failure the card flow keeps the dialog open and shows the
		            		// server's msg; the other types close the dialog.
		            		if(ptindex==3)
		            			pt.setCZKresult(jo.getString("msg"));
		            		else
		            			pt.dismissme();
		            		
		            	}
					}
				}catch(Exception e){
				}

	        	super.handleMessage(message);
			};
		};
		
			
    	// pt is assigned before any reply can arrive, because requests only start from clicks
    	// inside this dialog.
    	pt=new PayTypes(ctx, handler);
    	pt.show();
    	// Called after show because Dialog.show runs onCreate, which sets the layout these views
    	// are looked up in.
    	pt.setNote("充值提示："+oi.getBody(), "温馨提示：请输入正确的充值卡信息");
    	pt.setPayNote("充值提示："+oi.getBody());

		
	}
	
	/**
	 * The appid argument is ignored and init failures are swallowed, so this returns null if init
	 * failed.
	 */
	public static LeApiObject getInstance(String appid,Context ctx)
	{
		try{
			init(ctx);
		}catch(Exception e){
		}
		return api;
	}

	/**
	 * Returns the response body with "\n" after every line; on any exception it returns the
	 * exception's text instead, which then fails JSON parsing in payp.
	 */
	static String postHTTP(String aurl,final String query){	
		try {
		URL url  = new URL(aurl);
		HttpURLConnection     urlConn = (HttpURLConnection)   url.openConnection();
		urlConn.setRequestMethod("POST");
		urlConn.setDoOutput(true);
		urlConn.setRequestProperty("Pragma", "no-cache");
		urlConn.setRequestProperty("Cache-Control", "no-cache");
		urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
		OutputStreamWriter out = new OutputStreamWriter(urlConn.getOutputStream());
		out.write(new String(query.getBytes("utf-8")));
		out.flush();
		out.close();
		InputStreamReader in     = new InputStreamReader(urlConn.getInputStream());
		BufferedReader buffer = new BufferedReader(in);
		String inputLine  = null;
		String s="";
		while (((inputLine = buffer.readLine()) != null))
		{
			s+= inputLine + "\n";
		}
		in.close();
		urlConn.disconnect();
		return s;
		}catch(Exception e){
			return e.toString();
		}
	}	

	/**
	 * Each TelephonyManager call can return null, and on Android they need the phone-state
	 * permission.
	 */
	public void getInfo(Context ctx){
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);  
        imei = tm.getDeviceId();  
        MSISDN =tm.getLine1Number();  
        ICCID = tm.getSimSerialNumber();  
        IMSI = tm.getSubscriberId();
	}
	
	/**
	 * The key is the password padded with '0' or cut to 8 characters, e.g. "abc" becomes
	 * "abc00000". Returns null on any failure.
	 */
	public static byte[] desCrypto(byte[] datasource, String password) {
		try{
			password=(password+"00000000").substring(0,8);
			SecureRandom random = new SecureRandom();
			DESKeySpec desKey = new DESKeySpec(password.getBytes());
			//创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKey);
			//Cipher对象实际完成加密操作
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			//用密匙初始化Cipher对象
			cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
			//现在，获取数据并加密
			//正式执行加密操作
			return cipher.doFinal(datasource);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void payDone(int status, String orderid) {
		
	}

	ArrayList list=null;
}
