package app.db;

import java.util.ResourceBundle;

/**
 * Locates and returns the requested message from the DA Messages resource 
 * bundle.
 */
public class DaMessageCatalog {
	private static String copyright = "Acme(R) VisualAge(TM) for Java(TM), Version 1 and others\n - Licensed Material - Program-Property of Acme\n(C) Copyright Acme Inc. 1997 - All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Inc.";

	//	A flag to hold whether the messages have been loaded or not.
	private static boolean messagesLoaded = false;
	private static boolean labelsLoaded = false;
	private static boolean beanTextLoaded = false;

	private static ResourceBundle messages = null;
	private static ResourceBundle labels = null;
	private static ResourceBundle beanText = null;
	
	/* 
	 * Message resource bundle key values 
	 */
	
	public static final String DA_EXC_OCCURRED = "DA_EXC_OCCURRED";
	
	public static final String CONNECT_FAILED = "CONNECT_FAILED";
	public static final String DISCONNECT_FAILED = "DISCONNECT_FAILED";
	public static final String EXECUTESQL_FAILED = "EXECUTESQL_FAILED";
	public static final String COMMIT_FAILED = "COMMIT_FAILED";
	public static final String ROLLBACK_FAILED = "ROLLBACK_FAILED";
	public static final String SET_READONLY_FAILED = "SET_READONLY_FAILED";
	public static final String SET_AUTOCOMMIT_FAILED = "SET_AUTOCOMMIT_FAILED";
	public static final String SET_TRANS_ISOL_FAILED = "SET_TRANS_ISOL_FAILED";
	public static final String NO_CONNECT_EXIST = "NO_CONNECT_EXIST";
	public static final String CANCEL_FAILED = "CANCEL_FAILED";
	public static final String NO_URL_SET = "NO_URL_SET";
	public static final String PROPERTIES_NULL = "PROPERTIES_NULL";
	public static final String NO_SUITABLE_DRIVER = "NO_SUITABLE_DRIVER";
	public static final String SELECT_FAILED = "SELECT_FAILED";
	public static final String OPEN_FAILED = "OPEN_FAILED";
	public static final String REOPEN_FAILED = "REOPEN_FAILED";
	public static final String REOPEN_STMT_CLOSED = "REOPEN_STMT_CLOSED";
	public static final String CLOSE_FAILED = "CLOSE_FAILED";
	public static final String CURSOR_NOT_OPEN = "CURSOR_NOT_OPEN";
	public static final String FETCH_FAILED = "FETCH_FAILED";
	public static final String DEL_FETCHED_NOT_IMPL = "DEL_FETCHED_NOT_IMPL";
	public static final String UPD_FETCHED_NOT_IMPL = "UPD_FETCHED_NOT_IMPL";
	public static final String FILL_FAILED = "FILL_FAILED";
	public static final String OBJ_IS_BUSY = "OBJ_IS_BUSY";
	public static final String ROW_NOT_FETCHED = "ROW_NOT_FETCHED";
	public static final String METHOD_FAILED = "METHOD_FAILED";
	public static final String CANT_SET_DATAID_NULL = "CANT_SET_DATAID_NULL";
	public static final String METHOD_AFFCTD_MULTROWS = "METHOD_AFFCTD_MULTROWS";
	public static final String METHOD_AFFCTD_NOROWS = "METHOD_AFFCTD_NOROWS";
	public static final String METHOD_NO_RESULTS = "METHOD_NO_RESULTS";
	public static final String ERROR_IN_METHOD = "ERROR_IN_METHOD";
	public static final String FILE_OPEN_FAILED = "FILE_OPEN_FAILED";
	public static final String READ_ERROR = "READ_ERROR";
	public static final String INVALID_VALUE = "INVALID_VALUE";
	public static final String COLUMN_NOT_NULLABLE = "COLUMN_NOT_NULLABLE";
	public static final String INVALID_LENGTH = "INVALID_LENGTH";
	public static final String NO_CHANGES_MADE = "NO_CHANGES_MADE";

	/**
	 * Gets the message from the ResourceBundle for a given key.  Uses class
	 * loader defaults.
	 */
	public static String getMessage(String key) {
		//	If the message catalogs haven't been loaded, load them.
		if (!messagesLoaded) {
			//	Load the message catalogs
			try {
				// Load failures are swallowed and not retried, leaving messages null for the life
				// of the class.
				messages =
					ResourceBundle.getBundle("com.ibm.ivj.eab.dab.DAMessages");
			} catch (Exception e) {
			} finally {
				// Set in finally so a missing bundle is not searched for again on every call.
				messagesLoaded = true;
			}
		}

		if (messages == null) {
			// Returns the key with a notice instead of failing, so exceptions built during load
			// failure still have text.
			return (key + " Unable to load DAMessages ResourceBundle.");
		}

		// ResourceBundle.getString throws MissingResourceException for an unknown key.
		return messages.getString(key);
	}
	/**
	 * Gets the label from the ResourceBundle for a given key.  Uses class
	 * loader defaults.
	 */
	public static String getLabel(String key) {
		//	If the label catalogs haven't been loaded, load them.
		if (!labelsLoaded) {
			//	Load the label catalogs
			try {
				labels =
					ResourceBundle.getBundle("com.ibm.ivj.eab.dab.DALabels");
			} catch (Exception e) {
			} finally {
				labelsLoaded = true;
			}
		}

		if (labels == null) {
			// Unlike messages and bean text, a missing label bundle yields the bare key, usable as
			// display text.
			return (key);
		}

		return labels.getString(key);
	}
	/**
	 * Gets the bean text from the ResourceBundle for a given key.  Uses class
	 * loader defaults.
	 */
	public static String getBeanText(String key) {
		//	If the bean text catalogs haven't been loaded, load them.
		if (!beanTextLoaded) {
			//	Load the bean text catalogs
			try {
				beanText =
					ResourceBundle.getBundle("com.ibm.ivj.eab.dab.DABeanText");
			} catch (Exception e) {
			} finally {
				beanTextLoaded = true;
			}
		}

		if (beanText == null) {
			// Same fallback pattern as getMessage: the key plus a load-failure notice.
			return (key + " Unable to load DABeanText ResourceBundle.");
		}

		return beanText.getString(key);
	}
}
