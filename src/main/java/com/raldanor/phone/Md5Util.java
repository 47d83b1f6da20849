/*
 * Computes MD5 digests as 32-character lowercase hexadecimal strings, either of a string's bytes
 * or of a file's whole contents. Digest failures are printed and yield null instead of an
 * exception, except that a missing file throws FileNotFoundException.
 */
package com.raldanor.phone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Util {
	public static final String MD5(String str) {
		if (str == null) {
			return null;
		}
        char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        try {
            // Uses the platform default charset, so non-ASCII text can hash differently across
            // platforms.
            byte[] strTemp = str.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] strBuff = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte becomes two characters, high nibble first; the mask drops
                // sign-extended bits, so byte 0xA3 (-93) gives 'a' then '3'.
                strBuff[k++] = hexDigits[byte0 >>> 4 & 0xf];
                strBuff[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(strBuff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	public static String getMd5ByFile(File file) throws FileNotFoundException {
	    String value = null;
	    FileInputStream in = new FileInputStream(file);
	    try {
	        MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,file.length());
	        MessageDigest md5 = MessageDigest.getInstance("MD5");
	        md5.update(byteBuffer);
	        BigInteger bi = new BigInteger(1, md5.digest());
	        // Signum 1 keeps the digest non-negative, and %032x zero-pads so leading zero bytes
	        // still give 32 characters.
	        value = String.format("%032x", bi);
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        if(null != in) {
	            try {
	                in.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    // Still null if mapping or hashing failed.
	    return value;
	}
}
