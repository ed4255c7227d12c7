/*
 * Provides MD5 hex digests and AES encryption, choosing the AES key once at class load from
 * Constants.versionMajor and returning ciphertext as text from Base64Encoder. Both methods catch
 * their exceptions and return null instead of throwing.
 */
package cn.uc.gamesdk.ar.log;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.uc.gamesdk.ar.config.Constants;

/**
 * 加密工具：MD5 摘要与 AES 加密
 * 
 */
public final class CryptoUtil {
	
	
	private static String keyMain = "MAIN_KEY_16BYTES";
	private static String keyAlt = "ALT_KEY_16_BYTES";
	private static String activeKey;
	static {
		if(Constants.versionMajor == 0){
			activeKey = keyMain;
		}else{
			activeKey = keyAlt;
		}
	}
	
	/**
	 * 
	 * @Title: md5Hex
	 * @Description: 根据参数，返回MD5 
	 * @param param
	 * @return String
	 */
	public static final String md5Hex(String param) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String resultHex = null;
		try {
			byte[] strTemp = param.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// byte0 is sign-extended to int, but the mask keeps only the high nibble: byte
				// 0xFF gives index 15, 'f'. The 16-byte digest yields 32 hex characters.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			
			resultHex = new String(str);
			
		} catch (Exception e) {
			
		}
		return resultHex;
	}
	
	
	/**
	 * AES加密方法
	 * 
	 * @param content
	 * @return String base64
	 */
	public static String aesEncrypt(String content) {
		String encryptedStr = null;
		try {
			String key = activeKey;
			IvParameterSpec iv = new IvParameterSpec("0102030405060708".getBytes());
			// The key bytes must number 16, 24 or 32 for AES; otherwise init throws and the method
			// returns null.
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			// PKCS5 padding rounds up to the next 16-byte block, so 5 UTF-8 bytes become 16 cipher
			// bytes and 24 Base64 characters.
			byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
			encryptedStr = Base64Encoder.encodeBase64(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
			encryptedStr = null;
		}
		return encryptedStr;
	}
}
