/*
 * Static, stateless helpers for short random tokens, Base64 text, RSA decryption with a
 * Base64-encoded public key and AES text encryption keyed by a caller string, plus native entry
 * points.
 */
package com.lib.security;

import com.cydetec.alliance.common.util.AESEncrypt;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.EncodeUtils;
import com.cydetec.alliance.common.util.RSAEncrypt;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Random;

public class VsckManager {

    /**
     * Each position picks one of three cases: a letter from 'A' to 'Z', a letter from 'a' to 'z',
     * or a digit from 0 to 9. A length of zero or less gives an empty string.
     */
    public static String getRandomString(int length) {
        Random random=new SecureRandom();
        StringBuilder sb=new StringBuilder();
        for(int i=0;i< length;i++){
            int number=random.nextInt(3);
            long result=0;
            switch(number){
                case 0:
                    result= Math.round(random.nextDouble()*25+65);
                    sb.append(String.valueOf((char)result));
                    break;
                case 1:
                    result=Math.round(random.nextDouble()*25+97);
                    sb.append(String.valueOf((char)result));
                    break;
                case 2:
                    sb.append(String.valueOf(random.nextInt(10)));
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Yields the Base64 form of a six-character token from getRandomString.
     */
    public static String getRStr(){
        String rand=getRandomString(6);
        return base64Enc(new String(rand.getBytes(), StandardCharsets.UTF_8));
    }

    public static byte[] base64Dec(String data){
        return EncodeUtils.base64Decode(data);
    }

    public static String base64Enc(String data){
        return  EncodeUtils.base64Encode(data.getBytes());
    }

    /**
     * Decodes the Base64 key text into a public key and decrypts ec_data with it. A null decrypt
     * result gives null, and any exception also gives null after the error is reported through
     * CustomerErrorUtil.
     */
    public static String getFStr(String ec_vck_du,byte[] ec_data){

        try {
            PublicKey pk2 =RSAEncrypt.getPublicKey(EncodeUtils.base64Decode(ec_vck_du));
            byte[] t=RSAEncrypt.decrypt(pk2,ec_data);
            if(t == null) return null;
            return new String(t);
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("getFStr","AlliancePlugin/m_common/VsckManager",e.getMessage(),e);
            return null;
        }
    }

    /**
     * Encrypts data with rnd as the AES key and returns Base64; local2p below reverses it for the
     * same rnd.
     */
    public static String p2local(String data,String rnd){
        String t=data;
        t=AESEncrypt.encryptAESToBase64(t,rnd);
        return t;
    }

    public static String local2p(String data,String rnd){
        String t=data;
        t=AESEncrypt.decryptBase64ToAES(t,rnd);
        return t;
    }



    public static native boolean loadVSFromC(Object obj, int i);

    public static native String encLP2Net(String value);

    public static native String encP2local(String value);

    public static native String decLocal2P(String value);

}
