/*
 * Order record the caller fills with transaction id, subject and body before pay. The SDK then
 * sets the fee code from the entered amount and the server order id from the prepay reply, both
 * through package-private setters.
 */
package net.peltelio.api;

public final class OrderInfo {

	/**
	 * 订单号
	 */
	private String order_id = null;


	/**
	 * 商品名称
	 */
	private String subject = null;


	/**
	 * 商品的描述种类等
	 */
	private String body = null;


	/**
	 * 交易流水号
	 */
	private String transactid = null;
	
	private String feecode=null;
	
	public void setTransactid(String frontTrace){
		transactid=frontTrace;
	}
	public String getTransactid(){
		return transactid;
	}
	void setOrderid(String orderid){
		order_id=orderid;
	}
	String getOrderid(){
		return order_id;
	}
	
	public void setSubject(String sub){
		subject=sub;
	}
	public String getSubject(){
		return subject;
	}
	
	
	public void setBody(String b){
		body=b;
	}
	public String getBody(){
		return body;
	}
	
	void setFeecode(String fee){
		feecode=fee;
	}
	
	String getFeecode(){
		return feecode;
	}
	
}
