/*
 * Encrypts and decrypts strings with a SeCodeAES cipher keyed from a seed through
 * SeCodeUtil.generateAESKey with "SHA-1", and carries the ciphertext as Base64 text.
 */
package PrireDex.PeakPerformance.DAS2.Security;

public class SeCode 
{
	/* seed for encryption key */
	public static String CODE_SEED = "CODE_SEED_PLACEHOLDER";
	public static String encrypt(String seed, String plain) throws Exception 
	{
		SeCodeCover cipher = null;
		byte[] encrypted = null;

		cipher = new SeCodeAES(SeCodeUtil.generateAESKey(seed, "SHA-1"));
		encrypted = cipher.getEncryptedByte(plain);

		return SeCodeUtil.getBase64EncodeString(encrypted);
	}

	/**
	 * Reverses encrypt by decoding Base64 to bytes and decrypting with a key built the same way,
	 * so the same seed is required.
	 */
	public static String decrypt(String seed, String msg) throws Exception 
	{
		SeCodeCover cipher = null;
		byte[] encrypted = null;
		String result = null;

		cipher = new SeCodeAES(SeCodeUtil.generateAESKey(seed, "SHA-1"));

		encrypted = SeCodeUtil.getBase64DecodeBuffer(msg);
		result = cipher.getDecryptedString(encrypted);

		return result;
	}
}
