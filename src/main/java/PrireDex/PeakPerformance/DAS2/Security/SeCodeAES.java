/*
 * Encrypts text to AES bytes or lowercase hex and decrypts it back, with the key fixed at
 * construction. A fresh Cipher is made on each call, so no cipher state carries over from one call
 * to the next.
 */
package PrireDex.PeakPerformance.DAS2.Security;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the key given to the constructor.
 */
public class SeCodeAES implements SeCodeCover 
{
	private final SecretKeySpec key;

	public SeCodeAES(byte[] p_key) 
	{
		key = new SecretKeySpec(p_key, "AES");
	}

	public byte[] getEncryptedByte(String p_message) throws Exception 
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS5 padding rounds the output up to a whole 16-byte block and adds a full block on
		// exact multiples: 5 UTF-8 bytes give 16 bytes, and 16 give 32.
		return cipher.doFinal(p_message.getBytes(StandardCharsets.UTF_8));
	}

	public String getEncryptedHexString(String p_message) throws Exception 
	{
		return HexFormat.of().formatHex(getEncryptedByte(p_message));
	}

	public String getDecryptedString(byte[] p_message) throws Exception 
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(p_message), StandardCharsets.UTF_8);
	}

	public String getDecryptedString(String p_message) throws Exception 
	{
		return getDecryptedString(HexFormat.of().parseHex(p_message));
	}
}
