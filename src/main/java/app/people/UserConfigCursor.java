/*
 * Reads and changes rows of the USERCONFIG table through a JDBC cursor. open and select run one
 * SELECT of 33 fixed columns followed by caller-supplied trailing SQL on the connection picked by
 * getConnection, with UserConfigRowMapper as the row reader. deleteFetched and updateFetched then
 * change the row the open result set is positioned on, naming that result set's cursor in their
 * SQL. Each of these four operations first checks isLocal and isRemote and may instead forward
 * itself by name through invokeRemote. Each clears the busy flag in a finally block and fires its
 * event only after succeeding.
 */
package app.people;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class UserConfigCursor extends BaseCursor {
	/**
	 * Leaves the own connection unset, so getConnection falls back to UserConfigRow's default and
	 * then to DbConnection's default.
	 */
	public UserConfigCursor() {
	} // con

	public UserConfigCursor(DbConnection conn) {
		super(conn);

	} // con

	/**
	 * Dispatch entry point for commands routed through invokeRemote; the method strings must
	 * match exactly what deleteFetched and updateFetched pass, or the call falls through to the
	 * base class.
	 */
	public void invokeMethod(String method, Object[] parameters)
			throws Exception {
		// Only these two exact names are handled here; names such as "open(String)" and
		// "select(String)", sent by open and select, go to the base class.
		if (method.equals("deleteFetched()")) {
			deleteFetched();
		} else if (method.equals("updateFetched()")) {
			updateFetched();
		} else {
			super.invokeMethod(method, parameters);
		}
	}

	ItemEventSender getEventHandler() {
		return eventSender;
	}

	/**
	 * The new row gets the cursor's own connection, which is null when none was set, not the
	 * fallback chosen by getConnection.
	 */
	protected final Row newRow() {
		Row row1 = createRow();
		((UserConfigRow) row1).setConnection(getOwnConnection());
		return row1;
	}

	protected void setBusy(boolean busy) {
		super.setBusy(busy);
	}

	public void deleteFetched() throws DaException {
		// A remote, non-local cursor forwards the call and returns at once, so none of the checks,
		// the busy reset or the event below run here.
		if (!isLocal() && isRemote()) {
			invokeRemote("deleteFetched()", null);
			return;
		} else {
			try {

				// Ensure cursor is open
				if (isOpen() == false) {
					throw new DaException("CURSOR_NOT_OPEN");
				}

				// Ensure row is fetched
				if (isRowFetched() == false) {
					throw new DaException("ROW_NOT_FETCHED");
				}

				// Delete row from database via cursor
				PreparedStatement statement = getConnection().getJdbcConnection()
						.prepareStatement(
								new StringBuffer().append("DELETE FROM ")
										.append(UserConfigRow.getSchemaPrefix())
										.append("USERCONFIG WHERE CURRENT OF ")
										.append(resultSet.getCursorName())
										.toString());
				// The inner finally closes the statement even when executeUpdate throws; the
				// SQLException then reaches the outer catch and is wrapped.
				try {
					statement.executeUpdate();
				} finally {
					statement.close();
				}

			} catch (SQLException sqle) {
				throw new DaException("ERROR_IN_METHOD", "deleteFetched() ",
						sqle);
			} finally {
				// Runs on every local path, including when the open or fetched checks throw.
				setBusy(false);
			}
			// Reached only after a successful delete; the row is marked as no longer fetched and
			// not modified, so its values are not treated as pending changes.
			setRowFetched(false);
			getCurrentRow().setModified(false);

			// Fire deleteFetched event
			eventSender.fireDeleteFetched();
		}
	}

	public UserConfigRow getCurrentRow() {
		return (UserConfigRow) currentRow;
	}

	protected void notifyChange(String propertyName, Object oldValue,
			Object newValue) {
		super.notifyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Picks the first non-null source in a fixed order: own connection, then UserConfigRow's
	 * default, then DbConnection's default. With no own connection but a row default set, the row
	 * default is used.
	 */
	public DbConnection getConnection() {
		if (getOwnConnection() != null) {
			return getOwnConnection();
		}
		if (UserConfigRow.getDefaultConnection() != null) {
			return UserConfigRow.getDefaultConnection();
		}
		return DbConnection.getDefault();
	}

	/**
	 * Column positions 1 to 33 here are the indexes UserConfigRowMapper reads, so adding, removing
	 * or reordering a column means changing the mapper too. The prefix is joined straight to
	 * USERCONFIG, and the trailing space after T1 lets restOfSql begin directly with a clause such
	 * as WHERE.
	 */
	public static String buildSelectSql() {
		return new StringBuffer()
				.append(
						"SELECT T1.NAME,                    T1.FIRSTNAME,                    T1.DEPCOD,                    T1.USERCOD,                    T1.BCASEKEY,                    T1.BCASE1KEY,                    T1.TRASHKEY,                    T1.HOMEKEY,                    T1.RMAILKEY,                    T1.SMAILKEY,                    T1.LOGSMAILKEY,                    T1.PANEL1,                    T1.PANEL2,                    T1.PANEL3,                    T1.PANEL4,                    T1.PANEL5,                    T1.MODEST,                    T1.COD,                    T1.USERIGHT,                    T1.BASEDIR,                    T1.CONFIGNAME,                    T1.CKEY,                    T1.MAILUSERID,                    T1.MAILPSW,                    T1.MAILSTORSER,                    T1.MAILTRANSSER,                    T1.MAILSTORPROT,                    T1.MAILTRANSPROT,                    T1.MAILSTORCLAS,                    T1.MAILTRANSCLAS,                    T1.EDITION,                    T1.RELEASE,                    T1.RFU         FROM ")
				.append(UserConfigRow.getSchemaPrefix()).append(
						"USERCONFIG T1 ").toString();
	}

	protected Row createRow() {
		return new UserConfigRow();
	}

	/**
	 * Replaces any open cursor with a new query; a null restOfSql selects the whole table. No rows
	 * are read here, unlike select.
	 */
	public void open(String restOfSql) throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("open(String)", new Object[] { restOfSql });
			return;
		}
		try {

			// Ensure connection exists
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// Ensure cursor is not open
			if (isOpen()) {
				// Closes the previous cursor before the statement and resultSet fields are
				// overwritten below.
				closeCursor();
			}

			if (restOfSql == null) {
				restOfSql = "";
			}

			// Create prepared statement and execute query
			statement = getConnection()
					.getJdbcConnection().prepareStatement(
							buildSelectSql() + restOfSql);

			// Runs after prepare and before executeQuery, while the new statement is in the field.
			bindParameters();

			resultSet = statement.executeQuery();

			rowReader = new UserConfigRowMapper();

			// Set only after the query ran and the mapper was assigned; if executeQuery throws,
			// the cursor stays closed because closeCursor already ran.
			setOpen(true); // Mark the cursor as open

		} catch (SQLException sqle) {
			throw new DaException("OPEN_FAILED", sqle);
		} finally {
			setBusy(false); // Mark the cursor as not busy
		}

		// Fired only when no exception escaped the try block.
		eventSender.fireOpened("open(String)");
	}

	/**
	 * Same preparation as open, but rows are read at once through fetchRows and finishSelect
	 * always runs afterwards.
	 */
	public void select(String restOfSql) throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("select(String)", new Object[] { restOfSql });
			return;
		}
		try {

			// Ensure connection exists
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// Ensure cursor is not open
			if (isOpen()) {
				closeCursor();
			}

			if (restOfSql == null) {
				restOfSql = "";
			}

			// Create prepared statement and execute query
			statement = getConnection()
					.getJdbcConnection().prepareStatement(
							buildSelectSql() + restOfSql);

			bindParameters();

			resultSet = statement.executeQuery();

			rowReader = new UserConfigRowMapper();

			// Called last, once resultSet and rowReader are both assigned.
			fetchRows();

		} catch (SQLException sqle) {
			throw new DaException("SELECT_FAILED", sqle);
		} finally {
			// Runs in the finally block, so it also runs when the connection check, prepare or
			// query throws.
			finishSelect();
			setBusy(false); // Mark the cursor as not busy
		}

		eventSender.fireSelected("select(String)");
	}

	/**
	 * Keeps the current row's connection the same as the cursor's.
	 */
	public void setConnection(DbConnection conn) {
		super.setConnection(conn);
		((UserConfigRow) currentRow).setConnection(conn);
	}

	/**
	 * Writes the changed columns of the current row back through the open cursor, then clears the
	 * row's modified flag. Validation is done column by column while binding, so a bad value
	 * aborts before executeUpdate and nothing is written.
	 */
	public void updateFetched() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("updateFetched()", null);
			return;
		} else {
			UserConfigRow row1 = getCurrentRow();
			try {

				// Ensure cursor is open
				if (isOpen() == false) {
					throw new DaException("CURSOR_NOT_OPEN");
				}

				// Ensure row is fetched
				if (isRowFetched() == false) {
					throw new DaException("ROW_NOT_FETCHED");
				}

				// Ensure there are updates to be flushed
				if (row1.isModified() == false) {
					throw new DaException("NO_CHANGES_MADE");
				}

				if (getConnection().quoteIdentifiers) {
					// quote is a static field shared by every use of UpdateSqlBuilder; it is only
					// assigned here when quoting is on, so a value set earlier stays in effect.
					UpdateSqlBuilder.quote = getConnection().quoteString;
				}

				// The SQL's SET list comes from the key flags and changedColumns; the cursor name
				// is appended directly to the builder's output.
				PreparedStatement ps1 = getConnection()
						.getJdbcConnection()
						.prepareStatement(
								UserConfigRow.updateSql.buildPositionedUpdateSql(
										UserConfigRow.getSchemaPrefix(),
										row1.getKeyMetadata().changed,
										row1.changedColumns)
										+ resultSet.getCursorName());

				// Placeholder index, advanced once per changed column. If only firstname and
				// panel2 changed, firstname binds to 1 and panel2 to 2, so the binding order below
				// must match the builder's column order.
				int jj = 1;

				// Bind parameters in column order
				if (row1.getKeyMetadata().changed[0]) { // name
					if (row1.getName() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "name");
					}
					if (row1.getName().length() > 40) {
						throw new DaException("INVALID_LENGTH", "name");
					}
					ps1.setObject(jj++, row1.getName(), Types.CHAR);

				}
				if (row1.getKeyMetadata().changed[1]) { // firstname
					if (row1.getFirstname() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"firstname");
					}
					if (row1.getFirstname().length() > 30) {
						throw new DaException("INVALID_LENGTH", "firstname");
					}
					ps1.setObject(jj++, row1.getFirstname(), Types.CHAR);

				}

				// changedColumns indexes 0 to 30 cover depcod through rfu, in the same order as
				// select columns 3 to 33.
				if (row1.changedColumns[0]) {
					if (row1.getDepcod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
					}
					if (row1.getDepcod().length() > 2) {
						throw new DaException("INVALID_LENGTH", "depcod");
					}
					ps1.setObject(jj++, row1.getDepcod(), Types.CHAR);

				}
				if (row1.changedColumns[1]) {
					if (row1.getUsercod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
					}
					if (row1.getUsercod().length() > 3) {
						throw new DaException("INVALID_LENGTH", "usercod");
					}
					ps1.setObject(jj++, row1.getUsercod(), Types.CHAR);

				}
				if (row1.changedColumns[2]) {
					if (row1.getBcasekey() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"bcasekey");
					}
					if (row1.getBcasekey().length() > 10) {
						throw new DaException("INVALID_LENGTH", "bcasekey");
					}
					ps1.setObject(jj++, row1.getBcasekey(), Types.CHAR);

				}
				if (row1.changedColumns[3]) {
					if (row1.getBcase1key() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"bcase1key");
					}
					if (row1.getBcase1key().length() > 10) {
						throw new DaException("INVALID_LENGTH", "bcase1key");
					}
					ps1.setObject(jj++, row1.getBcase1key(), Types.CHAR);

				}
				if (row1.changedColumns[4]) {
					if (row1.getTrashkey() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "trashkey");
					}
					if (row1.getTrashkey().length() > 10) {
						throw new DaException("INVALID_LENGTH", "trashkey");
					}
					ps1.setObject(jj++, row1.getTrashkey(), Types.CHAR);

				}
				if (row1.changedColumns[5]) {
					if (row1.getHomekey() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "homekey");
					}
					if (row1.getHomekey().length() > 10) {
						throw new DaException("INVALID_LENGTH", "homekey");
					}
					ps1.setObject(jj++, row1.getHomekey(), Types.CHAR);

				}
				if (row1.changedColumns[6]) {
					if (row1.getRmailkey() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "rmailkey");
					}
					if (row1.getRmailkey().length() > 10) {
						throw new DaException("INVALID_LENGTH", "rmailkey");
					}
					ps1.setObject(jj++, row1.getRmailkey(), Types.CHAR);

				}
				if (row1.changedColumns[7]) {
					if (row1.getSmailkey() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "smailkey");
					}
					if (row1.getSmailkey().length() > 10) {
						throw new DaException("INVALID_LENGTH", "smailkey");
					}
					ps1.setObject(jj++, row1.getSmailkey(), Types.CHAR);

				}
				if (row1.changedColumns[8]) {
					if (row1.getLogsmailkey() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE",
								"logsmailkey");
					}
					if (row1.getLogsmailkey().length() > 10) {
						throw new DaException("INVALID_LENGTH", "logsmailkey");
					}
					ps1.setObject(jj++, row1.getLogsmailkey(), Types.CHAR);

				}
				// For nullable columns a null value is bound as SQL NULL with the column's type,
				// and the length check applies only to non-null values.
				if (row1.changedColumns[9]) {
					if (row1.getPanel1() == null) {
						ps1.setNull(jj++, Types.CHAR);
					} else {
						if (row1.getPanel1().length() > 10) {
							throw new DaException("INVALID_LENGTH", "panel1");
						}
						ps1.setObject(jj++, row1.getPanel1(), Types.CHAR);
					}

				}
				if (row1.changedColumns[10]) {
					if (row1.getPanel2() == null) {
						ps1.setNull(jj++, Types.CHAR);
					} else {
						if (row1.getPanel2().length() > 10) {
							throw new DaException("INVALID_LENGTH", "panel2");
						}
						ps1.setObject(jj++, row1.getPanel2(), Types.CHAR);
					}

				}
				if (row1.changedColumns[11]) {
					if (row1.getPanel3() == null) {
						ps1.setNull(jj++, Types.CHAR);
					} else {
						if (row1.getPanel3().length() > 10) {
							throw new DaException("INVALID_LENGTH", "panel3");
						}
						ps1.setObject(jj++, row1.getPanel3(), Types.CHAR);
					}

				}
				if (row1.changedColumns[12]) {
					if (row1.getPanel4() == null) {
						ps1.setNull(jj++, Types.CHAR);
					} else {
						if (row1.getPanel4().length() > 10) {
							throw new DaException("INVALID_LENGTH", "panel4");
						}
						ps1.setObject(jj++, row1.getPanel4(), Types.CHAR);
					}

				}
				if (row1.changedColumns[13]) {
					if (row1.getPanel5() == null) {
						ps1.setNull(jj++, Types.CHAR);
					} else {
						if (row1.getPanel5().length() > 10) {
							throw new DaException("INVALID_LENGTH", "panel5");
						}
						ps1.setObject(jj++, row1.getPanel5(), Types.CHAR);
					}

				}
				// modest, cod and release allow exactly one character and reject null.
				if (row1.changedColumns[14]) {
					if (row1.getModest() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "modest");
					}
					if (row1.getModest().length() > 1) {
						throw new DaException("INVALID_LENGTH", "modest");
					}
					ps1.setObject(jj++, row1.getModest(), Types.CHAR);

				}
				if (row1.changedColumns[15]) {
					if (row1.getCod() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "cod");
					}
					if (row1.getCod().length() > 1) {
						throw new DaException("INVALID_LENGTH", "cod");
					}
					ps1.setObject(jj++, row1.getCod(), Types.CHAR);

				}
				// No null or length check here; the value is always bound as a long.
				if (row1.changedColumns[16]) {
					ps1.setLong(jj++, new Integer(row1.getUseright())
							.longValue());
				}
				// basedir is the widest column checked here, up to 255 characters, and is bound as
				// VARCHAR rather than CHAR.
				if (row1.changedColumns[17]) {
					if (row1.getBasedir() == null) {
						ps1.setNull(jj++, Types.VARCHAR);
					} else {
						if (row1.getBasedir().length() > 255) {
							throw new DaException("INVALID_LENGTH", "basedir");
						}
						ps1.setObject(jj++, row1.getBasedir(),
								Types.VARCHAR);
					}

				}
				if (row1.changedColumns[18]) {
					if (row1.getConfigname() == null) {
						ps1.setNull(jj++, Types.CHAR);
					} else {
						if (row1.getConfigname().length() > 20) {
							throw new DaException("INVALID_LENGTH",
									"configname");
						}
						ps1.setObject(jj++, row1.getConfigname(),
								Types.CHAR);
					}

				}
				// ckey rejects null although it is bound as VARCHAR, unlike the other VARCHAR
				// columns here, which accept null.
				if (row1.changedColumns[19]) {
					if (row1.getCkey() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "ckey");
					}
					if (row1.getCkey().length() > 50) {
						throw new DaException("INVALID_LENGTH", "ckey");
					}
					ps1.setObject(jj++, row1.getCkey(), Types.VARCHAR);

				}
				if (row1.changedColumns[20]) {
					if (row1.getMailuserid() == null) {
						ps1.setNull(jj++, Types.VARCHAR);
					} else {
						if (row1.getMailuserid().length() > 40) {
							throw new DaException("INVALID_LENGTH",
									"mailuserid");
						}
						ps1.setObject(jj++, row1.getMailuserid(),
								Types.VARCHAR);
					}

				}
				if (row1.changedColumns[21]) {
					if (row1.getMailpsw() == null) {
						ps1.setNull(jj++, Types.VARCHAR);
					} else {
						if (row1.getMailpsw().length() > 50) {
							throw new DaException("INVALID_LENGTH", "mailpsw");
						}
						ps1.setObject(jj++, row1.getMailpsw(),
								Types.VARCHAR);
					}

				}
				if (row1.changedColumns[22]) {
					if (row1.getMailstorser() == null) {
						ps1.setNull(jj++, Types.VARCHAR);
					} else {
						if (row1.getMailstorser().length() > 70) {
							throw new DaException("INVALID_LENGTH",
									"mailstorser");
						}
						ps1.setObject(jj++, row1.getMailstorser(),
								Types.VARCHAR);
					}

				}
				if (row1.changedColumns[23]) {
					if (row1.getMailtransser() == null) {
						ps1.setNull(jj++, Types.VARCHAR);
					} else {
						if (row1.getMailtransser().length() > 70) {
							throw new DaException("INVALID_LENGTH",
									"mailtransser");
						}
						ps1.setObject(jj++, row1.getMailtransser(),
								Types.VARCHAR);
					}

				}
				if (row1.changedColumns[24]) {
					if (row1.getMailstorprot() == null) {
						ps1.setNull(jj++, Types.CHAR);
					} else {
						if (row1.getMailstorprot().length() > 10) {
							throw new DaException("INVALID_LENGTH",
									"mailstorprot");
						}
						ps1.setObject(jj++, row1.getMailstorprot(),
								Types.CHAR);
					}

				}
				if (row1.changedColumns[25]) {
					if (row1.getMailtransprot() == null) {
						ps1.setNull(jj++, Types.CHAR);
					} else {
						if (row1.getMailtransprot().length() > 10) {
							throw new DaException("INVALID_LENGTH",
									"mailtransprot");
						}
						ps1.setObject(jj++, row1.getMailtransprot(),
								Types.CHAR);
					}

				}
				if (row1.changedColumns[26]) {
					if (row1.getMailstorclas() == null) {
						ps1.setNull(jj++, Types.VARCHAR);
					} else {
						if (row1.getMailstorclas().length() > 70) {
							throw new DaException("INVALID_LENGTH",
									"mailstorclas");
						}
						ps1.setObject(jj++, row1.getMailstorclas(),
								Types.VARCHAR);
					}

				}
				if (row1.changedColumns[27]) {
					if (row1.getMailtransclas() == null) {
						ps1.setNull(jj++, Types.VARCHAR);
					} else {
						if (row1.getMailtransclas().length() > 70) {
							throw new DaException("INVALID_LENGTH",
									"mailtransclas");
						}
						ps1.setObject(jj++, row1.getMailtransclas(),
								Types.VARCHAR);
					}

				}
				if (row1.changedColumns[28]) {
					if (row1.getEdition() == null) {
						ps1.setNull(jj++, Types.CHAR);
					} else {
						if (row1.getEdition().length() > 10) {
							throw new DaException("INVALID_LENGTH", "edition");
						}
						ps1.setObject(jj++, row1.getEdition(), Types.CHAR);
					}

				}
				if (row1.changedColumns[29]) {
					if (row1.getRelease() == null) {
						throw new DaException("COLUMN_NOT_NULLABLE", "release");
					}
					if (row1.getRelease().length() > 1) {
						throw new DaException("INVALID_LENGTH", "release");
					}
					ps1.setObject(jj++, row1.getRelease(), Types.CHAR);

				}
				if (row1.changedColumns[30]) {
					if (row1.getRfu() == null) {
						ps1.setNull(jj++, Types.CHAR);
					} else {
						if (row1.getRfu().length() > 10) {
							throw new DaException("INVALID_LENGTH", "rfu");
						}
						ps1.setObject(jj++, row1.getRfu(), Types.CHAR);
					}

				}

				// The statement is closed only on this success path.
				ps1.executeUpdate();
				ps1.close();

			} catch (SQLException sqle) {
				throw new DaException("ERROR_IN_METHOD", "updateFetched() ",
						sqle);
			} finally {
				setBusy(false);
			}

			// Runs only after a successful update; on any exception the row stays marked modified,
			// so the call can be repeated after correcting the values.
			row1.setModified(false);

			// Fire updateFetched event
			eventSender.fireUpdateFetched();
		}
	}
}
