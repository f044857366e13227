package app.platform;

import java.beans.Beans;

/**
 * What the program runs on: the operating system, read from os.name, and whether components are
 * being edited in a builder (design time) rather than run.
 */
public final class Platform
{
	/**
	 * Read once at class load. Without os.name the value is "", so every is* check below returns
	 * false.
	 */
	private static final String OS_NAME = System.getProperty("os.name", "");

	private Platform()
	{
	}

	public static boolean isWindows()
	{
		return OS_NAME.startsWith("Windows");
	}

	public static boolean isLinux()
	{
		return OS_NAME.startsWith("Linux");
	}

	public static boolean isMac()
	{
		return OS_NAME.startsWith("Mac");
	}

	public static boolean isDesignTime()
	{
		return Beans.isDesignTime();
	}
}
