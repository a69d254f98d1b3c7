package PrireDex.PeakPerformance.DAS2.Security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

public class SeCodeUtil 
{
	private SeCodeUtil()
	{
	}

	/**
	 * An AES-128 key: the first 16 bytes of the seed's digest under the given algorithm.
	 */
	public static byte[] generateAESKey(String seed, String algorithm) throws Exception 
	{
		byte[] digest = MessageDigest.getInstance(algorithm).digest(seed.getBytes(StandardCharsets.UTF_8));
		return Arrays.copyOf(digest, 16);
	}

	public static String getBase64EncodeString(byte[] buffer) 
	{
		return Base64.getEncoder().encodeToString(buffer);
	}

	/**
	 * Throws IllegalArgumentException for text that is not Base64.
	 */
	public static byte[] getBase64DecodeBuffer(String encoded) 
	{
		return Base64.getDecoder().decode(encoded);
	}
}
