/*
 * Payment-completion callback; LeApiObject implements it with an empty body.
 */
package net.peltelio.api;

interface PayListner {
	public void payDone(int status,String orderid);
}
