package app.format;

import java.text.SimpleDateFormat;

/**
 * Date formats of the program.
 */
public class DateSupport
{
	/**
	 * A date as an SQL date literal in the JDBC escape syntax, quotes included: {d '2024-05-06'}.
	 * Every driver of the program turns it into its own date literal.
	 */
	public static final SimpleDateFormat _sqlFormat = new SimpleDateFormat("'{d '''yyyy-MM-dd'''}'");

	/** The date as the date fields show it and read it back: 2024-05-06. */
	public static final SimpleDateFormat _fieldFormat = new SimpleDateFormat("yyyy-MM-dd");

	static
	{
		// Strict parsing rejects 2024-02-30 instead of rolling it over to 2024-03-01; the SQL
		// format stays lenient.
		_fieldFormat.setLenient(false);
	}
}
