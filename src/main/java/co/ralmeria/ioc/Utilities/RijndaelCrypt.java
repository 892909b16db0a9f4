/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding. The key is the SHA-256 digest of
 * the passphrase given to the constructor. The first 16 decoded bytes are the IV and the rest is
 * the ciphertext.
 */
package co.ralmeria.ioc.Utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RijndaelCrypt {

    private final SecretKeySpec key;

    public RijndaelCrypt(String keyText) {
        try {
            // The 32-byte digest gives an AES-256 key whatever the passphrase's length.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(hash, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String text) {
        try {
            byte[] data = Base64.decode(text.trim(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Arrays.copyOfRange(data, 0, 16)));
            // Decoded input of 16 bytes or fewer cannot decrypt, and like any other failure it
            // surfaces as the IllegalStateException below.
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot decrypt the response", e);
        }
    }
}
