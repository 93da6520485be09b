// Stand-in for the host's credential type: a configuration value that is stored encrypted (AES-GCM,
// javax.crypto) and read back clear. A person may write a clear value into a stored file as property
// "value"; it stays clear, isEncrypted() false, until the configuration is stored again.
package gov.va.med.imaging.cm.configuration;

import java.beans.Transient;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigurationCredential {
	/** The system property whose text the key is made from. */
	public static final String KEY_SETTING = "cm.configuration.key";
	private static final int IV_BYTES = 12;

	private String value;
	private boolean encrypted;

	public ConfigurationCredential() {}

	public ConfigurationCredential(String clearValue) { setValue(clearValue); }

	@Transient
	public String getValue() { return encrypted ? crypt(Cipher.DECRYPT_MODE, value) : value; }

	public void setValue(String clearValue) {
		value = clearValue;
		encrypted = false;
	}

	public boolean isEncrypted() { return encrypted; }

	public String getEncryptedValue() { return encrypted || value == null ? value : crypt(Cipher.ENCRYPT_MODE, value); }

	public void setEncryptedValue(String encryptedValue) {
		value = encryptedValue;
		encrypted = true;
	}

	private static String crypt(int mode, String text) {
		try {
			byte[] key = MessageDigest.getInstance("SHA-256")
				.digest(System.getProperty(KEY_SETTING, "cm-configuration").getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			if (mode == Cipher.ENCRYPT_MODE) {
				byte[] iv = new byte[IV_BYTES];
				new SecureRandom().nextBytes(iv);
				cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
				byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
				return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_BYTES + sealed.length).put(iv).put(sealed).array());
			}
			byte[] stored = Base64.getDecoder().decode(text);
			cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, stored, 0, IV_BYTES));
			return new String(cipher.doFinal(stored, IV_BYTES, stored.length - IV_BYTES), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException cryptoX) {
			throw new IllegalStateException("The credential cannot be " + (mode == Cipher.ENCRYPT_MODE ? "encrypted" : "decrypted"), cryptoX);
		}
	}
}
