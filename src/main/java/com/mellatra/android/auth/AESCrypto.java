package com.mellatra.android.auth;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption in CBC mode.
 */
public final class AESCrypto {

    /**
     *
     * @param text
     * The Base64-encoded ciphertext to be decrypted.
     *
     * @param ivString
     * The Base64-encoded initialization vector.
     *
     * @param shouldPad
     * If true, we expect the data to have PKCS5 padding.
     *
     * @return
     * The output plaintext, or null if decryption fails.
     */
    public static String decrypt(final String text, final String ivString, final boolean shouldPad) {
        try {
            // The key's UTF-8 bytes must be 16, 24 or 32 long for AES; any other length makes init
            // throw InvalidKeyException and the method return null.
            final SecretKeySpec key = new SecretKeySpec(getKey().getBytes("UTF-8"), "AES");
            // CBC needs a 16-byte IV, so a decoded IV of any other length fails init and yields
            // null.
            final byte[] iv = Base64.decode(ivString, Base64.DEFAULT);
            String algorithm;
            if(shouldPad) {
                algorithm = "AES/CBC/PKCS5Padding";
            } else {
                // Without padding, the decoded ciphertext must be a multiple of 16 bytes or
                // doFinal throws; any padding bytes stay in the returned text.
                algorithm = "AES/CBC/NoPadding";
            }
            final Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            final byte[] plaintext = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(plaintext);
        } catch (NoSuchAlgorithmException|NoSuchPaddingException|IllegalBlockSizeException|InvalidKeyException|InvalidAlgorithmParameterException|BadPaddingException|IOException e) {
            return null;
        }
    }

    /**
     * The two-argument form always assumes no padding.
     */
    public static String decrypt(final String text, final String ivString) {
        return decrypt(text, ivString, false);
    }

    public static String getKey() {
        return "REPLACE_ME_KEY16";
    }
}
