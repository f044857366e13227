/*
 * Builds and shows a modal window for a DatabaseException. Its rows show the error id and
 * property, the SQL message, state and vendor code of any wrapped SQLException, and the
 * exception's own message, followed by an OK button that disposes the window. The constructor does
 * all the work and returns only after the dialog is closed, because show() blocks on a modal
 * dialog.
 */
package app.support;

import store.DatabaseException;

import java.awt.Container;
import java.sql.SQLException;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SqlErrorDialog {
    JDialog dialog;
    JLabel ID_Label = null;
    JLabel Property_Label = null;
    JLabel sqlState_Label = null;
    UserConfig SQLMessage;
    JLabel errorCode_Label = null;
    UserConfig errorMessage = null;

    /**
     * Shows a modal dialog with the details of a database error.
     */
    public SqlErrorDialog(DatabaseException e, String title, String prop) {
        // getFormattedMessage already substitutes prop into the title pattern; the next line
        // formats that result again with the same argument.
        String titre = Messages.messages.getFormattedMessage(title, prop);
        String formattedTitle = new MessageFormat(titre).format(new Object[] { new String(prop) });
        dialog = new JDialog();
        dialog.setModal(true);
        dialog.setTitle(formattedTitle);
        PaddedPanel contentPanel = new PaddedPanel();
        String sErr = "SQL ERROR MESSAGE =  ";
        String SqlState = "SQL STATE RETURN CODE = ";
        int errorCode = 0;
        String errorId = "ERROR ID =" + e.getErrorId();
        String errorProperty = "ERROR PROPERTY = " + e.getErrorProperty();
        String erc = "ERROR CODE = ";
        String errMess = e.getMessage();
        SQLException SqlEx = e.getSqlException();
        // Without a wrapped SQLException, the SQL message and state rows show only their prefixes
        // and the error code row shows 0.
        if (SqlEx != null) {
            sErr += SqlEx.getMessage();
            SqlState += SqlEx.getSQLState();
            errorCode = SqlEx.getErrorCode();
        }
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        Container pane = dialog.getContentPane();
        // A JDialog content pane uses BorderLayout by default, so the Center region lets the
        // padded panel fill the window.
        pane.add(contentPanel, "Center");
        ID_Label = new JLabel(errorId);
        JPanel idRow = new JPanel();
        // Each row holds its component followed by glue, which keeps the text at the left edge
        // inside the vertical stack.
        idRow.setLayout(new BoxLayout(idRow, BoxLayout.X_AXIS));
        idRow.add(ID_Label);
        idRow.add(Box.createHorizontalGlue());
        contentPanel.add(idRow);
        Property_Label = new JLabel(errorProperty);
        JPanel propertyRow = new JPanel();
        propertyRow.setLayout(new BoxLayout(propertyRow, BoxLayout.X_AXIS));
        propertyRow.add(Property_Label);
        propertyRow.add(Box.createHorizontalGlue());
        contentPanel.add(propertyRow);
        SQLMessage = new UserConfig(sErr);
        SQLMessage.setSize(400, 70);
        JPanel sqlMessageRow = new JPanel();
        sqlMessageRow.setLayout(new BoxLayout(sqlMessageRow, BoxLayout.X_AXIS));
        sqlMessageRow.add(SQLMessage);
        sqlMessageRow.add(Box.createHorizontalGlue());
        contentPanel.add(sqlMessageRow);
        sqlState_Label = new JLabel(SqlState);
        JPanel sqlStateRow = new JPanel();
        sqlStateRow.setLayout(new BoxLayout(sqlStateRow, BoxLayout.X_AXIS));
        sqlStateRow.add(sqlState_Label);
        sqlStateRow.add(Box.createHorizontalGlue());
        contentPanel.add(sqlStateRow);
        // Appended only here, because errorCode is known only after the SQLException check.
        erc += errorCode;
        errorCode_Label = new JLabel(erc);
        JPanel errorCodeRow = new JPanel();
        errorCodeRow.setLayout(new BoxLayout(errorCodeRow, BoxLayout.X_AXIS));
        errorCodeRow.add(errorCode_Label);
        errorCodeRow.add(Box.createHorizontalGlue());
        contentPanel.add(errorCodeRow);
        errorMessage = new UserConfig(errMess);
        errorMessage.setSize(400, 70);
        JPanel errorMessageRow = new JPanel();
        errorMessageRow.setLayout(new BoxLayout(errorMessageRow, BoxLayout.X_AXIS));
        errorMessageRow.add(errorMessage);
        errorMessageRow.add(Box.createHorizontalGlue());
        contentPanel.add(errorMessageRow);
        // The label is looked up under the key OK and falls back to the key text itself when the
        // bundle lacks it.
        JButton ok_Button = new JButton(Messages.messages.getMessage("OK"));
        contentPanel.add(ok_Button);
        ok_Button.addActionListener(new CloseButtonListener(this));
        // Centers a 420x320 window, so Messages.scrnsize must be set before this runs. For a
        // 1024x768 screen, x = (1024-420)/2 = 302 and y = (768-320)/2 = 224.
        int pox = (Messages.scrnsize.width - 420) / 2;
        int poy = (Messages.scrnsize.height - 320) / 2;
        dialog.setBounds(pox, poy, 420, 320);
        dialog.show();
    }
    
}
