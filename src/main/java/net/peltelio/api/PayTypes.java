/*
 * Payment-method dialog that switches between panels of one layout by toggling visibility: the
 * method list, an amount step for types 1 and 2, a card-operator choice and a card form. All
 * buttons share one click listener, which either changes panels or builds a Message for the
 * Handler from LeApiObject.payp, with what as pay type, arg1 as amount and op set to prepay. The
 * progress dialog shown on submit is closed by dismissme, dismisspro or setCZKresult when the
 * reply arrives. The chosen operator lives in a static field, so every instance shares it.
 */
package net.peltelio.api;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.alnoRen.api.R;

final class PayTypes extends Dialog
{    
	/**
	 * Non-null once an operator is picked; while set, every click re-shows the card form, and only
	 * btback and czkcancel reset it.
	 */
	static String czktype=null;
	/**
	 * Handler from payp that receives prepay messages.
	 */
	Handler handler=null;

	public PayTypes(Context context,Handler h) {
		super(context);
		handler=h;
	}
	/**
	 * Set by the two submit clicks; the helpers below check isShowing, so calling them twice or
	 * before any submit does nothing to it.
	 */
	private ProgressDialog progressBar =null;
	void dismissme(){
        if(progressBar!=null&& progressBar.isShowing())
        	progressBar.dismiss();
		dismiss();
	}
	
	/**
	 * Stops the spinner but leaves the payment dialog open.
	 */
	void dismisspro(){
        if(progressBar!=null&& progressBar.isShowing())
        	progressBar.dismiss();
	}	
	
	/**
	 * These setters use views from onCreate, so they need show() to have been called first.
	 */
	void setPayNote(String note){
		TextView tv = (TextView) findViewById(R.id.paynote);
		tv.setText(note);
	}
		
	void setNote(String prod,String price){
		TextView tv = (TextView) findViewById(R.id.pay3_product);
		tv.setText(prod);
		tv = (TextView) findViewById(R.id.pay3_price);
		tv.setText(price);
	}
	
	/**
	 * Also stops the spinner, so a card reply ends the loading state while the form stays visible.
	 */
	void setCZKresult(String note){
        if(progressBar!=null&& progressBar.isShowing())
        	progressBar.dismiss();
		TextView tv = (TextView) findViewById(R.id.czkresult);
		tv.setText(note);
	    tv.getPaint().setFakeBoldText(true); 
	}
	

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.paytypes);
        
        final Button pay1 = (Button) findViewById(R.id.paytype1);
        final Button pay2 = (Button) findViewById(R.id.paytype2);
        final Button pay3 = (Button) findViewById(R.id.paytype3);
        
        final Button pay31 = (Button) findViewById(R.id.pay31);
        final Button pay32 = (Button) findViewById(R.id.pay32);
        final Button pay33 = (Button) findViewById(R.id.pay33);
        
        final Button czkcancel = (Button) findViewById(R.id.chongzhikacancel);
        final Button czksubmit = (Button) findViewById(R.id.chongzhikasubmit);
        
        final Button btpay=(Button) findViewById(R.id.btpay);
        final Button btback=(Button) findViewById(R.id.btback);
        

        // Back, on key-up only: closes the dialog from the method list and is swallowed on the
        // card form and the amount step. Anywhere else, meaning the operator choice, it returns to
        // the method list. Returning true consumes the key.
        DialogInterface.OnKeyListener keycallback=new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
		        	if(findViewById(R.id.paytypes).getVisibility()==View.VISIBLE){
		                dismiss();
		                return true;
		        	}
		        	if(findViewById(R.id.chongzhika2).getVisibility()==View.VISIBLE)
		                return true;
		        	if(findViewById(R.id.paystep1).getVisibility()==View.VISIBLE)
		                return true;
                	findViewById(R.id.chongzhika).setVisibility(View.GONE);
            		findViewById(R.id.paytypes).setVisibility(View.VISIBLE);
	                TextView tv=(TextView)findViewById(R.id.paytitle);
	                tv.setText("请选择支付方式");
	                return true;
		        }
		        return false;
			}
		};
		setOnKeyListener(keycallback);

        // Plain ifs rather than else-if, so a click on an operator button also reaches the czktype
        // block further down.
        View.OnClickListener callback=new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Button  bt = (Button) view;
				Message msg=new Message();
				Bundle dt = new Bundle();
                dt.putString("op", "prepay");
				// Types 1 and 2 share the amount step and differ only in the value written to
				// payindex, which btpay reads later.
				if(bt==pay1){
            		findViewById(R.id.paystep1).setVisibility(View.VISIBLE);
            		findViewById(R.id.paytypes).setVisibility(View.GONE);
	                TextView tv=(TextView)findViewById(R.id.paytitle);
	                tv.setText("支付宝充值");
	                EditText et=(EditText)findViewById(R.id.payindex);
	                et.setText("1");
				}
				if(bt==pay2){
            		findViewById(R.id.paystep1).setVisibility(View.VISIBLE);
            		findViewById(R.id.paytypes).setVisibility(View.GONE);
	                TextView tv=(TextView)findViewById(R.id.paytitle);
	                tv.setText("充值卡充值");
	                EditText et=(EditText)findViewById(R.id.payindex);
	                et.setText("2");
				}
				if(bt==pay3){
                	findViewById(R.id.chongzhika).setVisibility(View.VISIBLE);
            		findViewById(R.id.paytypes).setVisibility(View.GONE);
	                TextView tv=(TextView)findViewById(R.id.paytitle);
	                tv.setText("充值卡支付");
				}
				if(bt==pay31){
					czktype="TELECOM";
	                TextView tv=(TextView)findViewById(R.id.pay3_price);
					tv.setText("充值提示：目前只支持电信全国卡，卡号为19位、密码18位的阿拉伯数字。支持面额：50元，100元。");
				}
				if(bt==pay32){
					czktype="UNICOM";
	                TextView tv=(TextView)findViewById(R.id.pay3_price);
					tv.setText("充值提示：目前只支持联通全国卡，卡号15位，密码19位。支持面值：20元、30元、50元、100元、300元、500元。");					
				}
				if(bt==pay33){
					czktype="SZX";
	                TextView tv=(TextView)findViewById(R.id.pay3_price);
					tv.setText("充值提示：不支持彩铃充值卡和短信充值卡，选择任何面额彩铃充值卡，将不予退还任何金额。");
				}
				// what comes from payindex and arg1 from the amount, e.g. "2" and "30" give what
				// 2, arg1 30. Input that is not a number throws before sendMessage; the catch
				// closes the spinner and nothing is sent.
				if(bt==btpay){
					try{
					progressBar = ProgressDialog.show(getContext(), "加载中...", "请稍后...");
					EditText et=(EditText)findViewById(R.id.payindex);
					msg.what=Integer.parseInt(et.getText().toString());
					EditText et2=(EditText)findViewById(R.id.payamountinput);
					msg.arg1 =Integer.parseInt(et2.getText().toString());
					msg.setData(dt);	
					handler.sendMessage(msg);
					}catch(Exception e){
						dismisspro();
					}
				}
				if(bt==btback){
            		findViewById(R.id.paystep1).setVisibility(View.GONE);
            		findViewById(R.id.paytypes).setVisibility(View.VISIBLE);
	                TextView tv=(TextView)findViewById(R.id.paytitle);
	                // Clearing this before the czktype block below stops the card form from
	                // reappearing.
	                czktype=null;
	                tv.setText("请选择支付方式");
				}
				// Runs after the branches above on every click while an operator is chosen,
				// clearing the old result and showing the card form; czkcancel below then hides it
				// again.
				if(czktype!=null){
					setCZKresult("");
                	findViewById(R.id.chongzhika2).setVisibility(View.VISIBLE);
            		findViewById(R.id.chongzhika).setVisibility(View.GONE);
	                TextView tv=(TextView)findViewById(R.id.paytitle);
	                if(czktype=="TELECOM")
	                	tv.setText("电信充值卡支付");
	                if(czktype=="UNICOM")
	                	tv.setText("联通充值卡支付");
	                if(czktype=="SZX")
	                	tv.setText("移动充值卡支付");	
				}
				
				if(bt==czkcancel){
                	findViewById(R.id.chongzhika2).setVisibility(View.GONE);
            		findViewById(R.id.paytypes).setVisibility(View.VISIBLE);
	                TextView tv=(TextView)findViewById(R.id.paytitle);
	                czktype=null;
	                tv.setText("请选择支付方式");
	                clearCzkInfo();
				}
				// Sends type 3 with the card amount as arg1, e.g. "100" gives 100, and card
				// number, password, amount text and operator in the data for payp's card fields.
				// The spinner is shown before parsing, so on a parse failure setCZKresult both
				// shows the message and closes it.
				if(bt==czksubmit){
					try{
					msg.what=3;
					progressBar = ProgressDialog.show(getContext(), "加载中...", "请稍后...");
					EditText pcard=(EditText)findViewById(R.id.pay3_cardid);
					EditText pwd=(EditText)findViewById(R.id.pay3_cardpwd);
					EditText price=(EditText)findViewById(R.id.pay3_amount);
					dt.putString("cardnum", pcard.getText().toString());
					dt.putString("pwd", pwd.getText().toString());
					dt.putString("cardprice", price.getText().toString());
					msg.arg1 =Integer.parseInt(price.getText().toString());
					dt.putString("czktype", czktype);
					msg.setData(dt);	
					handler.sendMessage(msg);
					}catch(Exception e){
						setCZKresult("请输入正确的充值卡面额");
					}
				}
			}
        	
        };
        
        pay1.setOnClickListener(callback);
        pay2.setOnClickListener(callback);
        pay3.setOnClickListener(callback);
        pay31.setOnClickListener(callback);
        pay32.setOnClickListener(callback);
        pay33.setOnClickListener(callback);
        czkcancel.setOnClickListener(callback);
        czksubmit.setOnClickListener(callback);
        btpay.setOnClickListener(callback);
        btback.setOnClickListener(callback);
        }
    /**
     * Called after a successful card reply and on cancel.
     */
    void clearCzkInfo(){
    	EditText pcard=(EditText)findViewById(R.id.pay3_cardid);
		EditText pwd=(EditText)findViewById(R.id.pay3_cardpwd);
		EditText price=(EditText)findViewById(R.id.pay3_amount);
		pcard.setText("");
		pwd.setText("");
		price.setText("");
    }
}
