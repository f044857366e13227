package app.ui;

/**
 * The licence values the account setup names when a new user takes a licence seat: the kind of the
 * seats of a user key (Lastuser.findAll, which lists none: the seats are the licensing side's, not in
 * the code), and the state a taken seat's LICKEY row stores (VERSION). Nothing here makes a licence
 * key or checks one.
 */
public final class LicenseInfo
{
	/** The kind of the licence seats of a user key. */
	public static final int USER_CONFIG_KIND = 1;

	/** The state of a seat held by a user. */
	public static final String STATE_ACTIVE = "a";

	/**
	 * The class holds only constants and has no instances.
	 */
	private LicenseInfo()
	{
	}
}
