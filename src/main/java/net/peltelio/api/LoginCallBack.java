/*
 * Login-result callback like LoginListner, but with uid as an int.
 */
package net.peltelio.api;

public interface LoginCallBack {
		public void LoginOk(int status,int uid,String uname,String msg);
}
