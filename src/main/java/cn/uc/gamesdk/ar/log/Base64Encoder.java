/*
 * Encodes a byte array as Base64 text with '=' padding and periodic spaces.
 */
package cn.uc.gamesdk.ar.log;

public final class Base64Encoder {
	
	private final static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	
	public static String encodeBase64(byte[] srcBytes) {
		int len = srcBytes.length;
		StringBuffer destBuffer = new StringBuffer(srcBytes.length * 3 / 2);
		// Last index that starts a full three-byte group; empty input gives -3, skipping the loop
		// and both tail branches and returning an empty string.
		int lastFull = len - 3;
		int fourctr = 0;
		int i = 0;
		int triplet;
		
		while (i <= lastFull) {
			triplet = ((srcBytes[i] & 0xff) << 16) | ((srcBytes[i + 1] & 0xff) << 8) | (srcBytes[i + 2] & 0xff);
			
			destBuffer.append(alphabet[(triplet >> 18) & 0x3f]);
			destBuffer.append(alphabet[(triplet >> 12) & 0x3f]);
			destBuffer.append(alphabet[(triplet >> 6) & 0x3f]);
			destBuffer.append(alphabet[triplet & 0x3f]);
			i += 3;
			
			// 每输出 15 组字符后插入一个空格
			if (fourctr >= 14) {
				destBuffer.append(" ");
				fourctr = 0;
			} else {
				fourctr++;
			}
		}
		
		// A two-byte tail gives three characters plus "=", a one-byte tail two characters plus
		// "=="; e.g. the single byte 0xFF encodes as "/w==".
		if (i == len - 2) {
			triplet = ((srcBytes[i] & 0xff) << 16) | ((srcBytes[i + 1] & 0xff) << 8);
			
			destBuffer.append(alphabet[(triplet >> 18) & 0x3f]);
			destBuffer.append(alphabet[(triplet >> 12) & 0x3f]);
			destBuffer.append(alphabet[(triplet >> 6) & 0x3f]);
			destBuffer.append("=");
		} else if (i == len - 1) {
			triplet = (srcBytes[i] & 0xff) << 16;
			
			destBuffer.append(alphabet[(triplet >> 18) & 0x3f]);
			destBuffer.append(alphabet[(triplet >> 12) & 0x3f]);
			destBuffer.append("==");
		}
		
		return destBuffer.toString();
	}
	
}
