/*
 * Login and registration dialog: the player switches between a login form and a registration form,
 * and each submit sends a signed request on a PayHttpThread. The reply reaches the handler on the
 * thread that built the dialog, is parsed as JSON and is always passed to LeApiObject.LoginOk;
 * only status 0 closes the dialog, any other outcome keeps it open with a toast.
 */
package net.peltelio.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONObject;

import net.alnoRen.api.R;

final class LeApiLogin extends Dialog
{
	private LeApiObject api;
	private String appid,appkey,uinfo;

	public LeApiLogin(Context context,LeApiObject api,String appid,String appkey,String uinfo) {
		super(context);
		this.api=api;
		this.appid=appid;
		this.appkey=appkey;
		this.uinfo=uinfo;
	}

	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message message) {
			String result=message.getData().getString("res");
			// If the reply is not JSON or lacks an integer status, status stays -1 and msg stays
			// the raw reply, so the game still hears of the failure.
			int status=-1;
			String uid=null,uname=null,msg=result;
			try{
				JSONObject jo=new JSONObject(result);
				status=jo.getInt("status");
				msg=jo.optString("msg");
				uid=jo.optString("uid");
				uname=jo.optString("uname");
			}catch(Exception e){
			}
			if(status==0)
				dismiss();
			else
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			api.LoginOk(status, uid, uname, msg);
		}
	};

	private String text(int id){
		return ((EditText) findViewById(id)).getText().toString();
	}

	/**
	 * 登录或注册，page为服务器上的接口
	 */
	private void send(String page,String name,String pwd){
		// Empty input sends nothing and never reaches LoginOk.
		if(name.length()==0||pwd.length()==0){
			Toast.makeText(getContext(), "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String params="appid="+appid;
		params+="&uinfo="+URLEncoder.encode(uinfo);
		params+="&uname="+URLEncoder.encode(name);
		params+="&pwd="+URLEncoder.encode(pwd);
		// The signature is the MD5 of every parameter so far with the app key appended directly,
		// e.g. "appid=…&uinfo=…&uname=…&pwd=…" + appkey, so the key itself is never sent;
		// parameters added after this line are not covered.
		params+="&sign="+MD5Util.MD5Crypt(params+appkey);
		new PayHttpThread(api,"https://pay.example/api/"+page, params, handler).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leapiusercenter);

		final Button login = (Button) findViewById(R.id.user_login_button);
		final Button register = (Button) findViewById(R.id.user_register_button);
		final Button register2 = (Button) findViewById(R.id.user_register_button2);
		final Button login2 = (Button) findViewById(R.id.user_login_button2);

		View.OnClickListener callback=new View.OnClickListener(){

			@Override
			public void onClick(View bt) {
				// register shows the registration form and login2 returns to the login form; both
				// only switch views.
				if(bt==register||bt==login2){
					boolean rec=bt==register;
					findViewById(R.id.user_login_form).setVisibility(rec?View.GONE:View.VISIBLE);
					findViewById(R.id.user_rec_form).setVisibility(rec?View.VISIBLE:View.GONE);
					TextView tv=(TextView)findViewById(R.id.ucentertitle);
					tv.setText(rec?"用户注册":"用户登录");
				}
				if(bt==login)
					send("login.php", text(R.id.user_user_name), text(R.id.user_user_pass));
				if(bt==register2){
					if(text(R.id.user_rec_pass).equals(text(R.id.user_rec_rec_pass)))
						send("reg.php", text(R.id.user_rec_name), text(R.id.user_rec_pass));
					else
						Toast.makeText(getContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				}
			}
		};

		login.setOnClickListener(callback);
		register.setOnClickListener(callback);
		register2.setOnClickListener(callback);
		login2.setOnClickListener(callback);
	}
}
