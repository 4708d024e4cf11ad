/*
 * Computes an MD5 hex digest used to sign request parameters; any failure gives an empty string
 * instead of an exception.
 */
package net.peltelio.api;

import java.security.MessageDigest;

public final class MD5Util {

	/**
	 * 字符串UTF-8字节的MD5，小写十六进制
	 */
	public static String MD5Crypt(String s){
		try{
			byte[] d=MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8"));
			StringBuilder sb=new StringBuilder();
			for(byte b:d)
				sb.append(String.format("%02x", b&0xff));
			return sb.toString();
		}catch(Exception e){
			return "";
		}
	}
}
