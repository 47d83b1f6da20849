/*
 * Decrypts a hex-encoded DES/CBC ciphertext and URL-decodes the result. decryptUrl is the only
 * public entry point. It calls decryptDes, which turns the hex text into bytes with hexToBytes and
 * decrypts them. The key and the IV both come from the same UTF-8 key string.
 */
package com.evbenia.layout.util;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtil
{
    public CryptoUtil()
    {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
        // reference to AntilazyLoad in the constructor.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private static String decryptDes(String encryptStr, String decryKey)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
                   NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
                   NoSuchPaddingException
    {
        byte[] input = hexToBytes(encryptStr);

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec takes the first 8 bytes of the key and throws InvalidKeyException when fewer
        // than 8 are given.
        DESKeySpec desKeySpec = new DESKeySpec(decryKey.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(desKeySpec);

        // The same key bytes are used as the IV, and DES in CBC mode needs an 8-byte IV, so the
        // key string must encode to exactly 8 UTF-8 bytes for init to accept it.
        IvParameterSpec parameterSpec = new IvParameterSpec(decryKey.getBytes("UTF-8"));

        cipher.init(Cipher.DECRYPT_MODE, key, parameterSpec);

        // doFinal also strips the PKCS5 padding, so a wrong key or damaged input usually surfaces
        // here as BadPaddingException.
        byte[] outsByte = cipher.doFinal(input);
        return new String(outsByte);
    }

    private static byte[] hexToBytes(String binaryStr)
    {
        // An odd-length string drops its last digit ("abc" gives the single byte 0xAB), and a
        // non-hex pair throws NumberFormatException. "ff" parses to 255, and the cast stores it as
        // -1.
        byte[] result = new byte[binaryStr.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(binaryStr.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    public static String decryptUrl(String encryptUrl)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
                   NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
                   NoSuchPaddingException
    {
        // URL decoding runs on the decrypted text, so percent escapes in the plaintext such as
        // "%2F" become "/".
        return URLDecoder.decode(decryptDes(encryptUrl, "YOUR_KEY"), "utf-8");
    }

}
