package app.ui;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The profile file's encoding of the passwords it stores (Base64 of the UTF-8 text), so that they
 * are not written as typed. It is an encoding, not a protection.
 */
public class PasswordCodec
{
	public static String encryptString(String text)
	{
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reverses encryptString exactly. Text that is not Base64 throws IllegalArgumentException.
	 */
	public static String decryptString(String text)
	{
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}
}
