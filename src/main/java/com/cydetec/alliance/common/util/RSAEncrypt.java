/*
 * Wraps the JDK RSA APIs: private-key encryption and public-key decryption of a single block,
 * chunked public-key encryption from encoded key bytes, decoding of X.509 and PKCS#8 key bytes,
 * and MD5withRSA signature checks on Base64 inputs. All public methods are static and share no
 * state. encryptByPublicKey builds its key through getPublicKey, while verify builds its key
 * inline. In encrypt, decrypt and encryptByPublicKey, JCE exceptions are rethrown as plain
 * Exception with a short message, except NoSuchPaddingException, which is printed and leads to a
 * null result.
 */
package com.cydetec.alliance.common.util;

import com.cydetec.common.utils.io.CloseableUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAEncrypt {

	/**
	 * Log tag passed to LogUtil in genKeyPair.
	 */
	public static final String TAG = "RSAEncrypt";

	private void genKeyPair() {
		KeyPairGenerator keyPairGen = null;
		try {
			keyPairGen = KeyPairGenerator.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if(keyPairGen != null){
			// The modulus is 1024 bits, a size that leads encryptByPublicKey to use 117-byte
			// chunks.
			keyPairGen.initialize(1024,new SecureRandom());
			KeyPair keyPair = keyPairGen.generateKeyPair();
			PrivateKey privateKey = keyPair.getPrivate();
			PublicKey publicKey = keyPair.getPublic();
			com.cydetec.common.utils.base.LogUtil.d(TAG, "----publicKey----"+EncodeUtils.base64Encode(publicKey.getEncoded()));
		}
	}
	/***
	 * RSA私钥加密
	 */
	public static byte[] encrypt(PrivateKey privateKey,byte[] plainTextData) throws Exception{
		// A null key fails at once with its own message; a null plainTextData is handed on to
		// Cipher.
		if(privateKey == null){
			throw new Exception("privateKey is null");
		}
		Cipher cipher = null;
		try {
			// The bare "RSA" transformation leaves mode and padding to the provider's defaults,
			// and a single doFinal call means the whole input must fit one block; longer input
			// raises IllegalBlockSizeException, reported as "out of length".
			cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, privateKey);
			byte[] output = cipher.doFinal(plainTextData);
			return output;
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("have no encrypt");
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}catch(InvalidKeyException e){
			throw new Exception("encrypt is illegal");
		}catch(IllegalBlockSizeException e){
			throw new Exception("plainTextData out of length");
		}catch(BadPaddingException e){
			throw new Exception("plainTextData is damage");
		}
		// Reached only after NoSuchPaddingException, whose trace is printed, so callers can get
		// null here instead of an exception.
		return null;

	}
	/**
	 * RSA公钥解密
	 */
	public static byte[] decrypt(PublicKey publicKey, byte[] cipherData) throws Exception{

		// Mirrors encrypt: data encrypted with the matching private key is recovered with the
		// public key, one block per call.
		if(publicKey == null){
			throw new Exception("publicKey is null");
		}

		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			byte[] output = cipher.doFinal(cipherData);
			return output;
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("have no encrypt");
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}catch(InvalidKeyException e){
			throw new Exception("encrypt is illegal");
		}catch(IllegalBlockSizeException e){
			throw new Exception("cipherData out of length");
		}catch(BadPaddingException e){
			throw new Exception("cipherData is damage");
		}
		return null;

	}

	/**RSA加密**/
	public static byte[] encryptByPublicKey(byte[] plainTextData,byte[] encrypt) throws Exception{

		// Null or empty input returns an empty array before the key is checked, so an empty
		// plaintext succeeds even without a key.
		if(plainTextData == null || plainTextData.length == 0){
			return new byte[0];
		}

		// encrypt carries the X.509-encoded public key bytes, which getPublicKey decodes below.
		if(encrypt == null || encrypt.length == 0){
			throw new Exception("the rsa key is null");
		}

		Cipher cipher = null;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			// Explicit PKCS#1 v1.5 padding takes 11 bytes of every block, which the maxBlock
			// formula reserves.
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			PublicKey publicKey = getPublicKey(encrypt);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// Chunk size is the modulus length in bytes minus 11, capped at 128: a 1024-bit key
			// gives (1024+7)/8-11 = 117, and a 2048-bit key gives 245, which the cap lowers to
			// 128.
			int maxBlock = Math.min(128, (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8 - 11);
			int inputLen = plainTextData.length;  
			int offSet = 0;  
			byte[] cache;  
			int i = 0;
			// 对数据分段加密  
			while (inputLen - offSet > 0) {  
				if (inputLen - offSet > maxBlock) {  
					cache = cipher.doFinal(plainTextData, offSet, maxBlock);  
				} else {  
					cache = cipher.doFinal(plainTextData, offSet, inputLen  
							- offSet);  
				}  
				bout.write(cache, 0,cache.length);  
				i++;  
				// offSet is recomputed from the chunk count rather than incremented, giving 0, 117
				// and 234 in the example above.
				offSet = i * maxBlock;  
			}  
			return bout.toByteArray();
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("have no encrypt");
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}catch(InvalidKeyException e){
			throw new Exception("encrypt is illegal");
		}catch(IllegalBlockSizeException e){
			throw new Exception("cipherData out of length");
		}catch(BadPaddingException e){
			throw new Exception("cipherData is damage");
		}finally{
			CloseableUtil.closeSilently(bout);
		}
		return null;
	}

	/**
	 * Expects X.509 SubjectPublicKeyInfo bytes; KeyFactory raises InvalidKeySpecException for
	 * malformed input, and this method does not catch it.
	 */
	public static PublicKey getPublicKey(byte[] keyBytes) throws Exception {
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}

	/**
	 * Expects PKCS#8 bytes and returns the private key type that encrypt takes.
	 */
	public static PrivateKey getPrivateKey(byte[] keyBytes) throws Exception {
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
		return privateKey;
	}
	
	/**
	 * 签名验证
	 * @param src    待验证字符串
	 * @param sign   签名
	 * @param publicKey 公钥
	 * @return 是否验签成功
	 */
	public static boolean verify(String src, String sign, String publicKey) {
		// Every path overwrites this value, either with the verify outcome or with false on an
		// exception.
		boolean result = true;
		try {
			// publicKey is a Base64 string of X.509 key bytes, the same format getPublicKey takes
			// once decoded.
			X509EncodedKeySpec spec = new X509EncodedKeySpec(EncodeUtils.base64Decode(publicKey));
			KeyFactory key = KeyFactory.getInstance("RSA");
			PublicKey pubKey = key.generatePublic(spec);
			
			// The signature must have been made with MD5withRSA over the UTF-8 bytes of src; a
			// different digest or charset makes verify return false.
			Signature signature = Signature.getInstance("MD5withRSA");
			signature.initVerify(pubKey);
			signature.update(src.getBytes(StandardCharsets.UTF_8));
			result = signature.verify(EncodeUtils.base64Decode(sign));
		}catch (Exception e){
			ExceptionUtil.handException("verify exception: ", e.toString());
			CustomerErrorUtil.simpleUpload("VerifyError", "Alliance/m_common/RSAencrypt", "src : " + src + ", sign : " + sign + ", publicKey : " + publicKey, e);
			result = false;
		}
		return result;
	}
}
