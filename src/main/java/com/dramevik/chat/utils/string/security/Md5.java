/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal, two characters per
 * byte, so a successful result is 32 characters long; on any failure the result is null.
 */
package com.dramevik.chat.utils.string.security;

import java.security.MessageDigest;

public class Md5 {
	
	public static String md5Hex(String sourceText){
		String md5HexStr = null;
		try {
            StringBuffer bufferHex = new StringBuffer();  
            MessageDigest messageDigest = MessageDigest  
                    .getInstance("MD5");  
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently on devices with different defaults.
            messageDigest.update(sourceText.getBytes());
            byte[] byteArray = messageDigest.digest();  
            for (int i = 0; i < byteArray.length; i++) {  
                // A byte below 0x10 gives one hex digit, e.g. 0x0A gives "a", so a leading zero is
                // added to make "0a".
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)  
                	bufferHex.append("0").append(  
                            Integer.toHexString(0xFF & byteArray[i]));  
                else  
                	bufferHex.append(Integer.toHexString(0xFF & byteArray[i]));  
            }  
            md5HexStr = bufferHex.toString();  
        } catch (Exception e) {  
            // Any exception, including a NullPointerException from a null sourceText, is printed
            // and the method falls through to return null.
            e.printStackTrace();  
        }  
		
		return md5HexStr;
	}

}
