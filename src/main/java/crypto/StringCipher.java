/*
 * Encrypts and decrypts strings with AES-128 in CBC mode with PKCS5 padding. init must run before
 * either call, since it creates the cipher and key that both use. The key comes from a fixed seed,
 * so every instance derives the same key. encrypt puts a random 16-byte IV in front of the cipher
 * text and Base64-encodes the whole; decrypt splits it at the same point.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values SessionPreferences keeps in its USER and SETTING files: AES/CBC with a fresh
 * IV per value, stored as Base64 of IV + cipher text.
 */
public class StringCipher {
    private static final String SEED = "com.white9.fairshare.preferences";

    private Cipher cipher;
    private SecretKeySpec key;

    public void init() throws NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(SEED.getBytes(StandardCharsets.UTF_8));
        // Uses bytes 0 to 15 of the 32-byte SHA-256 digest, which gives a 128-bit AES key.
        key = new SecretKeySpec(digest, 0, 16, "AES");
    }

    public String encrypt(String plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String stored) throws Exception {
        byte[] in = Base64.decode(stored, Base64.NO_WRAP);
        // The first 16 decoded bytes are the IV that encrypt wrote, and the rest is cipher text,
        // so a stored value shorter than 16 bytes fails here.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
