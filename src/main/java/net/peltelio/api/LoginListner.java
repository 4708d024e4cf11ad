/*
 * LeApiObject passes null uid and uname whenever status is nonzero.
 */
package net.peltelio.api;

public interface LoginListner {
		public void LoginOk(int status,String uid,String uname,String msg);
}
