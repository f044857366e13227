package app.support;

import java.awt.Dialog;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Static holder for the loaded message bundle and UI constants; messages is null until
 * loadMessages succeeds.
 */
public class Messages {
    public static int YES = 1;
    public static int NO = 0;
    public static String VERSION = "01.15";
    public static int bufferSize = 4096;
    /**
     * Never assigned here; the dialogs that centre themselves need it set beforehand.
     */
    public static Dimension scrnsize;

    public static final String BASE36_DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static String language = "";

    public static MessageBundle messages;

    public Messages(Locale myLocale, String location, String extra)
            throws Exception
    {
        loadMessages(myLocale, location, extra);
    }

    public static final void loadMessages(Locale myLocale, String location, String extra)
            throws Exception
    {
        FileInputStream mes = null;
        try {
            // Only French selects mes_fr.txt; every other language falls back to mes_us.txt.
            if (myLocale.getLanguage().equals("fr")) {
                // Plain concatenation, so extra and location must already end with a separator.
                String mesFile = extra + location + "mes_fr.txt";
                File fl = new File(mesFile);
                mes = new FileInputStream(fl);
                messages = new MessageBundle(mes);
                language = "french";
            } else {
                String mesFile = extra + location + "mes_us.txt";
                File fl = new File(mesFile);
                mes = new FileInputStream(fl);
                messages = new MessageBundle(mes);
                language = "english";
            }
        } catch (Exception e) {
            String[] choix = new String[1];
            choix[0] = "OK";
            JOptionPane qs = new JOptionPane(
                    "Failure to load Messages file (mes_fr.txt or mes_us.txt)", JOptionPane.ERROR_MESSAGE,
                    JOptionPane.YES_NO_OPTION, null, choix, choix[0]);
            Dialog jd = qs.createDialog(null, "sqlDESKTOP");
            jd.setModal(true);
            jd.show();
            // Rethrown after the modal error box, so the caller still sees the failure and
            // messages keeps its previous value.
            throw e;
        }
    }  
 
    

    /**
     * Shows an error dialog for the given exception.
     */
    public static final void showException(Exception e, String textKey, String textArgument) {
        String classname = e.getClass().getName();
        String message = e.getMessage();
        // With no exception message, the class name becomes the title key.
        if (message == null || message.length() <= 0) {
            showMessage(null, true, classname, textKey, textArgument, "ERROR");
            return;
        }
        // When textArgument is empty, textKey becomes the title and the exception message becomes the
        // text key.
        if (textArgument == null || textArgument.length() <= 0) {
            showMessage(null, true, textKey, message, "", "ERROR");
            return;
        }
        showMessage(null, true, message, textKey, textArgument, "ERROR");
    }

    /**
     * Asks a yes/no question and returns YES or NO.
     * 
     * @param owner
     *            javax.swing.JFrame
     * @param modal
     *            boolean
     * @param classname
     *            message key of the title
     * @param textKey
     *            message key of the text
     * @param textArgument
     *            argument of the text
     * @param borderTitleKey
     *            message key of the text border title
     */
    public static final int confirm(JFrame owner, boolean modal, String classname, String textKey, String textArgument,
            String borderTitleKey) {

        String title = messages.getMessage(classname);
        String value = messages.getMessage(textKey);
        MessageFormat f = new MessageFormat(value);
        // new String(textArgument) throws on null, so callers must pass an empty string instead.
        String text = f.format(new Object[] { new String(textArgument) });
        boolean accepted = false;
        // The dialog looks up the title again from classname; the local title is not used.
        LicenseDialog confirmDialog = new LicenseDialog(owner, classname, borderTitleKey, "YES", "NO", 150);
        accepted = confirmDialog.showText(text);
        // A dialog closed without pressing a button counts as NO.
        if (accepted) return YES;
        else return NO;
    }

    /**
     * Shows a message with an OK button.
     * 
     * @param owner
     *            javax.swing.JFrame
     * @param modal
     *            boolean
     * @param classname
     *            message key of the title
     * @param textKey
     *            message key of the text
     * @param textArgument
     *            argument of the text
     * @param borderTitleKey
     *            message key of the text border title
     */
    public static final void showMessage(JFrame owner, boolean modal, String classname, String textKey, String textArgument,
            String borderTitleKey) {
        String title = "";
        // Computed but never passed on; LicenseDialog looks up the title from classname itself.
        if (classname.equals("PRODUCT")) title = messages.getFormattedMessage(classname, Messages.VERSION);
        else title = messages.getMessage(classname);
        String value = messages.getMessage(textKey);
        MessageFormat f = new MessageFormat(value);
        String text = f.format(new Object[] { new String(textArgument) });
        LicenseDialog confirmDialog = new LicenseDialog(owner, classname, borderTitleKey, "OK", null, 150);
        boolean accepted = confirmDialog.showText(text);
    }

    /**
     * @return java.lang.String
     */
    public static String getZeros() {
        return ZEROS;
    }

    private static final String ZEROS = "0000000000";

}
