/*
 * Copies one result row of the USERCONFIG select into a UserConfig model, reading the 33 columns
 * by position in the order buildSelectQuery lists them. UserConfigCursor installs it as the row
 * reader when it opens or selects, so the two files must agree column for column.
 */
package app.form;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

class UserConfigRowMapper
        implements RowReader {
    /**
     * Values go in through the assign methods, not the public setters. In PersonName it is the
     * setters that raise the change flags and modified state read by updateFetched.
     */
    public void readRow(Row readRow, ResultSet source, boolean isNew)
            throws SQLException, DaException {
        // The cast requires a row made by UserConfigCursor.createRow. Any other Row type fails
        // here with ClassCastException.
        UserConfig dest = (UserConfig) readRow;
        dest.assignName(source.getString(1));
        // wasNull reports on the column read just before it, so each check must directly follow
        // its getString. On SQL NULL the field is then set to null explicitly.
        if (source.wasNull()) dest.assignName(null);
        dest.assignFirstName(source.getString(2));
        if (source.wasNull()) dest.assignFirstName(null);
        dest.assignDepcod(source.getString(3));
        if (source.wasNull()) dest.assignDepcod(null);
        dest.assignUsercod(source.getString(4));
        if (source.wasNull()) dest.assignUsercod(null);
        dest.assignBcasekey(source.getString(5));
        if (source.wasNull()) dest.assignBcasekey(null);
        dest.assignBcase1key(source.getString(6));
        if (source.wasNull()) dest.assignBcase1key(null);
        dest.assignTrashkey(source.getString(7));
        if (source.wasNull()) dest.assignTrashkey(null);
        dest.assignHomekey(source.getString(8));
        if (source.wasNull()) dest.assignHomekey(null);
        dest.assignRmailkey(source.getString(9));
        if (source.wasNull()) dest.assignRmailkey(null);
        dest.assignSmailkey(source.getString(10));
        if (source.wasNull()) dest.assignSmailkey(null);
        dest.assignLogsmailkey(source.getString(11));
        if (source.wasNull()) dest.assignLogsmailkey(null);
        dest.assignPanel1(source.getString(12));
        if (source.wasNull()) dest.assignPanel1(null);
        dest.assignPanel2(source.getString(13));
        if (source.wasNull()) dest.assignPanel2(null);
        dest.assignPanel3(source.getString(14));
        if (source.wasNull()) dest.assignPanel3(null);
        dest.assignPanel4(source.getString(15));
        if (source.wasNull()) dest.assignPanel4(null);
        dest.assignPanel5(source.getString(16));
        if (source.wasNull()) dest.assignPanel5(null);
        dest.assignModest(source.getString(17));
        if (source.wasNull()) dest.assignModest(null);
        dest.assignCod(source.getString(18));
        if (source.wasNull()) dest.assignCod(null);
        // useright is read with getInt and has no wasNull check. A SQL NULL therefore arrives as
        // 0, which JDBC returns for a null numeric column.
        dest.assignUseright(source.getInt(19));
        dest.assignBasedir(source.getString(20));
        if (source.wasNull()) dest.assignBasedir(null);
        dest.assignConfigname(source.getString(21));
        if (source.wasNull()) dest.assignConfigname(null);
        dest.assignCkey(source.getString(22));
        if (source.wasNull()) dest.assignCkey(null);
        dest.assignMailuserid(source.getString(23));
        if (source.wasNull()) dest.assignMailuserid(null);
        dest.assignMailpsw(source.getString(24));
        if (source.wasNull()) dest.assignMailpsw(null);
        dest.assignMailstorser(source.getString(25));
        if (source.wasNull()) dest.assignMailstorser(null);
        dest.assignMailtransser(source.getString(26));
        if (source.wasNull()) dest.assignMailtransser(null);
        dest.assignMailstorprot(source.getString(27));
        if (source.wasNull()) dest.assignMailstorprot(null);
        dest.assignMailtransprot(source.getString(28));
        if (source.wasNull()) dest.assignMailtransprot(null);
        dest.assignMailstorclas(source.getString(29));
        if (source.wasNull()) dest.assignMailstorclas(null);
        dest.assignMailtransclas(source.getString(30));
        if (source.wasNull()) dest.assignMailtransclas(null);
        dest.assignEdition(source.getString(31));
        if (source.wasNull()) dest.assignEdition(null);
        dest.assignRelease(source.getString(32));
        if (source.wasNull()) dest.assignRelease(null);
        // Column 33 is the last one buildSelectQuery selects. A new column needs a read here at
        // its matching position.
        dest.assignRfu(source.getString(33));
        if (source.wasNull()) dest.assignRfu(null);
    }
}
