/*
 * Checks how a document's program is resolved from the user's page. Doe's page office maps sh to
 * the program sh and txt to a program that exists nowhere. The context is opened on the test
 * database and reset in finally, so later tests see no session and empty user names.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.db.DbConnection;
import app.support.ProductType;
import org.junit.jupiter.api.Test;
import store.AppContext;
import store.DbSession;
import store.PageStoreTest;
import testsupport.TestDb;

/** The program of a document: from its extension in the user's page (PRGNAME of his USERCONFIG row), else from the PATH. */
class PathParserTest
{
	@Test
	void programComesFromTheUsersPage() throws Exception
	{
		DbConnection con = TestDb.open(ProductType.HSQL, "PRGNAME", "USERCONFIG");
		AppContext.open(ProductType.HSQL, new DbSession(con), "");
		try
		{
			PageStoreTest.program("office", "sh", "sh");
			PageStoreTest.program("office", "txt", "no-such-editor");
			PageStoreTest.user("Doe", "office");
			// uname set to Doe selects Doe's USERCONFIG row and so the office page.
			AppContext.settings.uname = "Doe";
			AppContext.settings.ufname = "Jan";
			SearchCriteria r = new SearchCriteria();
			r.setDetail("/docs/run.sh");
			// resolveFileLocation fills the name and owner of r from the extension of the detail
			// path. Here sh maps to program sh, and /usr/bin is the directory expected for it on
			// the machine running the test.
			new PlaybackListener(null, null, false, r).resolveFileLocation();
			assertEquals("sh", r.getName());
			assertEquals("/usr/bin", r.getOwner());
			PathParser parser = new PathParser(AppContext.settings);
			// The missing program is still returned, with the same /usr/bin directory as sh.
			assertArrayEquals(new String[] { "/usr/bin", "no-such-editor" }, parser.parsePath("a.txt", false),
					"not found on the PATH either: as the page names it");
			// An extension with no row in the page gives two empty strings.
			assertArrayEquals(new String[] { "", "" }, parser.parsePath("a.pdf", false));
			// parseCommand with a program that cannot be found also gives two empty strings.
			assertArrayEquals(new String[] { "", "" }, parser.parseCommand("no-such-editor", false));
		}
		finally
		{
			AppContext.open(null, null, "");
			AppContext.settings.uname = AppContext.settings.ufname = "";
			con.disconnect();
		}
	}
}
