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

/**
 * Builds and shows the dialog from the constructor; because it is modal, construction blocks until
 * it is closed.
 */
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
        // The prop value is substituted here, then the result is formatted a second time.
        String titre = Messages.messages.getFormattedMessage(title, prop);
        // Any braces still left in the title after the first formatting are read as MessageFormat
        // patterns here.
        String res = new MessageFormat(titre).format(new Object[] { new String(prop) });
        dialog = new JDialog();
        dialog.setModal(true);
        dialog.setTitle(res);
        PaddedPanel pane0 = new PaddedPanel();
        String sErr = "SQL ERROR MESSAGE =  ";
        String SqlState = "SQL STATE RETURN CODE = ";
        // Stays 0 and the SQL texts end without a value when the exception wraps no SQLException.
        int errorCode = 0;
        String errorId = "ERROR ID =" + e.getErrorId();
        String errorProperty = "ERROR PROPERTY = " + e.getErrorProperty();
        String erc = "ERROR CODE = ";
        String errMess = e.getMessage();
        SQLException SqlEx = e.getSqlException();
        if (SqlEx != null) {
            sErr += SqlEx.getMessage();
            SqlState += SqlEx.getSQLState();
            errorCode = SqlEx.getErrorCode();
        }
        pane0.setLayout(new BoxLayout(pane0, BoxLayout.Y_AXIS));
        Container pane = dialog.getContentPane();
        // Uses the string constraint "Center", matching the default BorderLayout of the content
        // pane.
        pane.add(pane0, "Center");
        ID_Label = new JLabel(errorId);
        JPanel pan1 = new JPanel();
        pan1.setLayout(new BoxLayout(pan1, BoxLayout.X_AXIS));
        pan1.add(ID_Label);
        pan1.add(Box.createHorizontalGlue());
        pane0.add(pan1);
        Property_Label = new JLabel(errorProperty);
        JPanel pan2 = new JPanel();
        pan2.setLayout(new BoxLayout(pan2, BoxLayout.X_AXIS));
        pan2.add(Property_Label);
        pan2.add(Box.createHorizontalGlue());
        pane0.add(pan2);
        SQLMessage = new UserConfig(sErr);
        SQLMessage.setSize(400, 70);
        JPanel pan3 = new JPanel();
        pan3.setLayout(new BoxLayout(pan3, BoxLayout.X_AXIS));
        pan3.add(SQLMessage);
        pan3.add(Box.createHorizontalGlue());
        pane0.add(pan3);
        sqlState_Label = new JLabel(SqlState);
        JPanel pan4 = new JPanel();
        pan4.setLayout(new BoxLayout(pan4, BoxLayout.X_AXIS));
        pan4.add(sqlState_Label);
        pan4.add(Box.createHorizontalGlue());
        pane0.add(pan4);
        erc += errorCode;
        errorCode_Label = new JLabel(erc);
        JPanel pan5 = new JPanel();
        pan5.setLayout(new BoxLayout(pan5, BoxLayout.X_AXIS));
        pan5.add(errorCode_Label);
        pan5.add(Box.createHorizontalGlue());
        pane0.add(pan5);
        errorMessage = new UserConfig(errMess);
        errorMessage.setSize(400, 70);
        JPanel pan6 = new JPanel();
        pan6.setLayout(new BoxLayout(pan6, BoxLayout.X_AXIS));
        pan6.add(errorMessage);
        pan6.add(Box.createHorizontalGlue());
        pane0.add(pan6);
        JButton ok_Button = new JButton(Messages.messages.getMessage("OK"));
        pane0.add(ok_Button);
        ok_Button.addActionListener(new CloseButtonListener(this));
        // Centres the fixed 420 by 320 window; scrnsize must already be set.
        int pox = (Messages.scrnsize.width - 420) / 2;
        int poy = (Messages.scrnsize.height - 320) / 2;
        dialog.setBounds(pox, poy, 420, 320);
        // Blocks here because the dialog is modal.
        dialog.show();
    }
    
}
