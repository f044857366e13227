/*
 * Copies one result-set line into a RalsaTor by column position, so the order must match
 * baseSelectSql: name, firstname, typ, taskkey, etat.
 */
package app.ralsator;

import app.db.RowReader;
import app.db.Row;
import app.db.DaException;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Loads a single line of the RALSATOR table */
class TaskPersonRowLoader implements RowReader {
    public void readRow(Row row, ResultSet rs, boolean suppressConvers)
     throws SQLException, DaException {

        RalsaTor g = (RalsaTor)row;

        int j = 0;
        // After each read, wasNull sets the field to null explicitly when the column held SQL
        // NULL.
        g.setName(rs.getString(++j)); if (rs.wasNull()) {g.setName(null);}
        g.setFirstname(rs.getString(++j)); if (rs.wasNull()) {g.setFirstname(null);}
        g.setType(rs.getString(++j)); if (rs.wasNull()) {g.setType(null);}
        g.setTaskkey(rs.getString(++j)); if (rs.wasNull()) {g.setTaskkey(null);}
            
        g.setState(rs.getString(++j)); if (rs.wasNull()) {g.setState(null);}
        
    }
}
