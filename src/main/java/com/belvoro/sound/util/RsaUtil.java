/*
 * Generates RSA key pairs and exports them as Base64. Encryption takes a Base64 X.509 public key
 * and decryption a Base64 PKCS#8 private key. Both rebuild the key from its string on every call
 * and pass the bytes to doFinal, which splits them into chunks. The block delta decides whether
 * chunks are sized by plaintext (encryption) or by ciphertext (decryption). Key strings are
 * written without line breaks.
 */
package com.belvoro.sound.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5 padding) with Base64 keys. Data longer than one block is handled block by
 * block: key size / 8 - 11 bytes in, key size / 8 bytes out.
 */
public class RsaUtil {

    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Map keys under which generateKeyMap stores the Key objects; getPublicKey and getPrivateKey
     * read them back by the same names and cast them to Key.
     */
    private static final String PUBLIC_KEY = "publicKey";
    private static final String PRIVATE_KEY = "privateKey";

    public static Map<String, Object> generateKeyMap() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
        // 1024-bit keys: chunks of 117 plaintext bytes, 128 ciphertext bytes per block.
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        Map<String, Object> keyMap = new HashMap<>();
        keyMap.put(PUBLIC_KEY, keyPair.getPublic());
        keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
        return keyMap;
    }

    public static String getPublicKey(Map<String, Object> keyMap) {
        return encodeBase64(((Key) keyMap.get(PUBLIC_KEY)).getEncoded());
    }

    public static String getPrivateKey(Map<String, Object> keyMap) {
        return encodeBase64(((Key) keyMap.get(PRIVATE_KEY)).getEncoded());
    }

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        Key key = KeyFactory.getInstance(ALGORITHM)
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        // -11 leaves room for PKCS#1 v1.5 padding. With a 1024-bit key, 300 bytes split into 117,
        // 117 and 66, giving 384 output bytes.
        return doFinal(Cipher.ENCRYPT_MODE, key, data, -11);
    }

    public static byte[] encryptBytes(byte[] data, String publicKey) throws Exception {
        return encryptByPublicKey(data, publicKey);
    }

    public static byte[] decryptBytes(byte[] data, String privateKey) throws Exception {
        Key key = KeyFactory.getInstance(ALGORITHM)
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        // Delta 0: the input must be a whole number of modulus-sized blocks, as written by
        // encryptByPublicKey with the matching key. Each 128-byte block decrypts back to its
        // chunk.
        return doFinal(Cipher.DECRYPT_MODE, key, data, 0);
    }

    /**
     * Runs the cipher over data in blocks of (key size / 8 + blockDelta) bytes.
     */
    private static byte[] doFinal(int mode, Key key, byte[] data, int blockDelta) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        // The block size comes from the modulus length, so any key size works: 1024 / 8 = 128.
        int block = ((RSAKey) key).getModulus().bitLength() / 8 + blockDelta;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty data skips the loop and returns an empty array. Cipher.doFinal resets the cipher
        // after each chunk, so the same instance handles the next one.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeToString(byte[] data) {
        return encodeBase64(data);
    }
}
