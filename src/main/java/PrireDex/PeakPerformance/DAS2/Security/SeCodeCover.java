package PrireDex.PeakPerformance.DAS2.Security;

/**
 * Cipher used by SeCode through SeCodeAES. getDecryptedString(byte[]) accepts the output of
 * getEncryptedByte when the implementation holds the same key.
 */
public interface SeCodeCover 
{
	/**
	 * Encrypt the input string with a given security key.
	 * 
	 * @param p_message
	 *            String that you want to encrypt
	 * @return the encrypted byte array
	 * @throws Exception 
	 */
	public byte[] getEncryptedByte(String p_message) throws Exception;

	/**
	 * Encrypt the input string and return the result as a hex string.
	 */
	public String getEncryptedHexString(String p_message) throws Exception;

	/**
	 * Decrypt the input encrypted string with the same security key used to
	 * encrypt.
	 * 
	 * @param p_message
	 *            byte array that you want to decrypt
	 * @return the decrypted string
	 * @throws Exception 
	 */
	public String getDecryptedString(byte[] p_message) throws Exception;

	/**
	 * Decrypt the input encrypted string with the same security key used to
	 * encrypt.
	 * 
	 * @param p_message
	 *            String that you want to decrypt
	 * @return the decrypted string
	 * @throws Exception 
	 */
	public String getDecryptedString(String p_message) throws Exception;
}
