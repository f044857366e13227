// STAND-IN (stubs/, not part of the program's code): the licence-number rule and its registration
// belong to the licensing side, which is not in the code and cannot be had here. This stand-in
// always refuses: validate and register answer false, so no number is ever accepted.
package app.ui;

/**
 * The licence that LicenseDialog2 checks and registers. Refuses every number.
 */
public class ConfigType
{
	public ConfigType()
	{
	}

	/** Always false: no licence number is valid here. */
	public boolean validate(String number)
	{
		return false;
	}

	/** Always false: no licence is registered here. */
	public boolean register()
	{
		return false;
	}
}
