package com.belvoro.sound.util;

public class RsaEncryptor {
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCxu0ok3zvL3X+m6NtDjLoB6y8UuT0GmqE1UsuYspFsAkjkcppbMESf+tpbsV3P2pFnu1K4LLvhIG5PSaRNAxMWIgdGW7cqFmGJZInCR8LUYur23DQ33t9jL6JCFfxpKX/7/H8VhvBn5GEQcJYQlhhTk0eTrJleo5/YwpF8GCRNaQIDAQAB";

    /**
     * Encrypts with PUBLIC_KEY; on any exception it returns null, so the plaintext is never
     * sent in its place.
     */
    public static String encrypt(String data) {
        try {
            byte[] cipher = RsaUtil.encryptByPublicKey(data.getBytes(), PUBLIC_KEY);
            return RsaUtil.encodeToString(cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
