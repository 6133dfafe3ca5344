/*
 * Encrypts and decrypts strings with AES, using a key rebuilt from a seed string. The seed's UTF-8
 * bytes seed a SHA1PRNG, which drives a 256-bit KeyGenerator, and the ciphertext travels as
 * uppercase hex. decrypt can undo encrypt only when both calls use the same seed and get the same
 * key bytes from it.
 */
package com.ixrotec.jdlcapp.util;

import android.os.Build;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption helpers and hex conversion.
 */
public class CryptoUtil {
    public static final String MAX_MODE = "max";

    private static final String HEX_DIGITS = "0123456789ABCDEF";

    public static String encrypt(String seed, String mobile) throws Exception {
        byte[] keyRaw = deriveAesKey(seed.getBytes("UTF-8"));
        // The plaintext is encoded with the platform default charset, and decrypt rebuilds the
        // string with that same default, so both sides must share it.
        byte[] encrytedByte = aesEncrypt(keyRaw, mobile.getBytes());
        return bytesToHex(encrytedByte);
    }

    public static String decrypt(String key, String ciphertext) throws Exception {
        byte[] keyRaw = deriveAesKey(key.getBytes("UTF-8"));
        byte[] plaintext = aesDecrypt(keyRaw, hexToBytes(ciphertext));
        return new String(plaintext);
    }

    /**
     * Derives a 256-bit AES key from the seed using a seeded SHA1PRNG.
     */
    private static byte[] deriveAesKey(byte[] key) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom random;
        // From API 17 the "Crypto" provider is requested by name; the other branch takes whatever
        // provider the platform returns for SHA1PRNG.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            random = SecureRandom.getInstance("SHA1PRNG");
        }
        // The seed is set before kgen.init draws any random bytes, so the key is taken from the
        // seeded stream.
        random.setSeed(key);
        kgen.init(256, random);
        return kgen.generateKey().getEncoded();
    }

    private static byte[] aesEncrypt(byte[] keyRaw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(keyRaw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    private static byte[] aesDecrypt(byte[] keyRaw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(keyRaw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    public static String toHex(String in) {
        return bytesToHex(in.getBytes());
    }

    public static String fromHex(String hex) {
        return new String(hexToBytes(hex));
    }

    public static byte[] hexToBytes(String hex) {
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        // Reads two characters per byte, so a trailing odd character is ignored and any non-hex
        // pair throws NumberFormatException. "FF" parses to 255, which byteValue turns into -1.
        for (int i = 0; i < length; i++) {
            bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bytes;
    }

    public static String bytesToHex(byte[] raw) {
        // A null array gives an empty string rather than an exception.
        if (raw == null) return "";
        final StringBuffer hex = new StringBuffer(2 * raw.length);
        for (int i = 0; i < raw.length; i++) {
            appendHexByte(hex, raw[i]);
        }
        return hex.toString();
    }

    private static void appendHexByte(StringBuffer buffer, byte b) {
        // The mask drops the sign bits that >> copies in: for byte 0xFF (-1), -1 >> 4 is still -1,
        // and & 0x0f turns it into 15, which prints "F".
        buffer.append(HEX_DIGITS.charAt((b >> 4) & 0x0f)).append(HEX_DIGITS.charAt(b & 0x0f));
    }

}
