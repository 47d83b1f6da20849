/*
 * Static helpers for string encryption, RSA key loading, key material assembly and RSA signing.
 * encryptString and decryptString pass straight through to CryptoUtil. signWithRsa parses its key
 * text through loadPrivateKey, then returns a Base64 SHA-256 RSA signature. loadKeyMaterial joins
 * three sources into one string.
 */
package com.evbenia.layout.account;

import android.content.Context;
import android.util.Base64;

import com.evbenia.layout.util.StorageUtils;
import com.evbenia.layout.util.StreamUtils;
import com.evbenia.layout.util.crypto.CryptoUtil;
import com.raldanor.resloader.ReflectResource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptoHelper {

    /**
     * Hands the work to CryptoUtil.decrypt, and any of its exceptions reach the caller unchanged.
     */
    public static String decryptString(String str, Context ctx) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        return CryptoUtil.decrypt(str);

    }

    /**
     * Hands the work to CryptoUtil.encrypt, and any of its exceptions reach the caller unchanged.
     */
    public static String encryptString(String str, Context ctx) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        return CryptoUtil.encrypt(str);

    }

    /**
     * The stream must hold Base64 text of a PKCS#8-encoded RSA private key. A null stream returns
     * null instead of throwing. Bad Base64 or a key that is not RSA PKCS#8 throws to the caller.
     * The stream is not closed here.
     */
    public static PrivateKey loadPrivateKey(InputStream privateKey) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        if (privateKey == null)
            return null;

        KeyFactory factory = KeyFactory.getInstance("RSA");
        byte[] keyBytes = Base64.decode(StreamUtils.readBytes(privateKey), Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        return factory.generatePrivate(keySpec);
    }

    /**
     * Builds its result as the raw resource text, read through readGbkStream, then
     * ConfigHolder.encodedConfig, then the decrypted constant, in that order. Any exception, such
     * as a missing resource, is printed and turns into null.
     */
    public static String loadKeyMaterial(Context ctx) {
        try {
            InputStream is = ReflectResource.getInstance(ctx).openRawResource("evbenia_axx");
            String data = StorageUtils.readGbkStream(is);
            data = data + ConfigHolder.encodedConfig + com.evbenia.layout.util.CryptoUtil.decryptUrl("a6c52a0680622c4ecfedf9772518a506e3ea532e6b7be741159fe467d1b0ea4bc1a53b47fcb0d3ed67f4a7bcaa5c533900d026fe24e5a573");
            is.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Signs the UTF-8 bytes of data and returns the signature as Base64. privateKey is Base64
     * PKCS#8 text, so converting it with the default charset keeps it intact. A null or invalid
     * key, or null data, is caught and gives null.
     */
    public static String signWithRsa(String data, String privateKey) {
        try {
            PrivateKey pk = loadPrivateKey(new ByteArrayInputStream(privateKey.getBytes()));
            Signature signature = Signature
                    .getInstance("SHA256WithRSA");

            signature.initSign(pk);
            signature.update(data.getBytes("UTF-8"));
            byte[] d = signature.sign();
            // With Base64.DEFAULT the output has line breaks every 76 characters and a trailing
            // newline.
            return new String(Base64.encode(d, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
