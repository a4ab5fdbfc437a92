/*
 * Encrypts and decrypts UTF-8 strings with AES in ECB mode with PKCS5 padding, and can wrap the
 * cipher bytes in Base64 for transport as text. Both directions build the key from the key
 * string's UTF-8 bytes. Any failure is reported through CustomerErrorUtil and returns null instead
 * of throwing.
 */
package com.cydetec.alliance.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypt {

    private static final String CHARACTER = "UTF-8";
    /**
     * 算法名称
     */
    private static final String AES_Algorithm = "AES";
    /**
     * 加解密算法/工作模式/填充方式，JAVA 6支持PKCS5PADDING填充方式
     * Bouncy castle支持PKCS7Padding填充方式
     */
    private static final String AES_Transformation = "AES/ECB/PKCS5Padding";

    /**
     * AES加密字符串
     *
     * @param content 需要加密的内容
     * @param key     用户可设置自己的密码
     * @return 密文
     */
    public static String encryptAESToBase64(String content, String key) {
        return EncodeUtils.base64Encode(encrypt(content, key));
    }

    /**
     * 解密字符串 base64-AES解密
     *
     * @param contentToBase64 加密密文
     * @param key             加密秘钥
     */
    public static String decryptBase64ToAES(String contentToBase64, String key) {
        return decrypt(EncodeUtils.base64Decode(contentToBase64), key);
    }

    public static byte[] encrypt(String content, String key) {
        try {
            // The key bytes are used as the AES key as they are, so the key string must encode to
            // 16, 24 or 32 bytes; any other length makes init throw, and the method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(CHARACTER), AES_Algorithm);
            Cipher cipher = Cipher.getInstance(AES_Transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] result = cipher.doFinal(content.getBytes(CHARACTER));
            return result;
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload(
                    "encrypt",
                    "AlliancePlugin/m_common/AESEncrypt",
                    "encrypt fail",
                    e);
            return null;
        }
    }

    public static String decrypt(byte[] enbyte, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(CHARACTER), AES_Algorithm);
            Cipher cipher = Cipher.getInstance(AES_Transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // Input encrypted with another key, or damaged input, usually fails the padding check
            // here and ends in the null return.
            byte[] debyte = cipher.doFinal(enbyte);
            return new String(debyte, CHARACTER);
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload(
                    "decrypt",
                    "AlliancePlugin/m_common/AESEncrypt",
                    "decrypt fail",
                    e);
            return null;
        }
    }
}
