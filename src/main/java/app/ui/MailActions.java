package app.ui;

import app.db.BaseCursor;
import app.db.DaException;
import app.mail.MailClient;
import app.model.AbstractPersRecord;
import app.support.Messages;
import app.support.ProductType;

import java.io.File;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

/**
 * The mail jobs as the user starts them. Send: how a file is mailed (SendOptionsDialog), to whom
 * and under which subject (SendMailDialog), then MailClient through SMTP; without a file the
 * user writes a text. Receive: the INBOX listed in SelectionDialog2 (VIEW_MAIL), where the user
 * marks the mails not to keep; on retrieve the others are filed under AppContext.rootItem and all
 * are deleted on the server. The account (hosts, protocols, classes, login) is the USERCONFIG row
 * of the program's user, found by the names in AppContext.settings.
 */
public class MailActions {

  /** Send from the menu: a file to mail (cancel: a text mail), then sendMail. */
  public static boolean send(JFrame owner) {
    MailClient client = openClient();
    if (client == null)
      return false;
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle(Messages.messages.getMessage("MAILFILE"));
    String fileName = null;
    // A cancelled chooser leaves fileName null, which sendMail takes as a text mail.
    if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION)
      fileName = chooser.getSelectedFile().getPath();
    return sendMail(owner, client, fileName);
  }

  /** Receive from the menu: receiveMail with the account's client. */
  public static int receive(JFrame owner) {
    // openClient may return null, and receiveMail then returns -1.
    return receiveMail(owner, openClient());
  }

  /**
   * Mails the file fileName (null: a text the user writes). The item is attached, except for the
   * link choices, which send the file's address as the text. True once the mail is sent.
   */
  public static boolean sendMail(JFrame owner, MailClient client, String fileName) {
    if (client == null)
      return false;
    File file = fileName == null ? null : new File(fileName);
    int choice = 0;
    if (file != null) {
      choice = new SendOptionsDialog(owner, true, file.getName()).showAndGetChoice();
      // A choice of 0 ends the send without mailing anything.
      if (choice == 0)
        return false;
    }
    TaskRecordList recipients = new SendMailDialog(owner, file == null ? null : file.getName(),
        AppContext.instance.getSchemaPrefix()).showAndGetRecipients();
    if (recipients == null)
      return false;
    String text = null;
    if (file == null) {
      text = askText(owner);
      if (text == null)
        return false;
    } else if (choice == SendOptionsDialog.SEND_LINK || choice == SendOptionsDialog.CREATE_LINK) {
      // The link choices mail the file's URI as text, with no attachment.
      text = file.toURI().toString();
    }
    Message m = client.createMessage(recipients.getLabel(), recipients);
    if (m == null)
      return false;
    if (text != null)
      return client.sendText(m, text);
    // file is not null here: text stays null only when a file was given and the choice is not a
    // link.
    Multipart mp = client.addAttachment(null, file.getPath());
    if (mp == null) {
      // Only this failure path closes the client before returning false.
      client.close();
      return false;
    }
    return client.sendMultipart(m, mp);
  }

  /** The text of a mail, typed by the user; null on cancel. */
  static String askText(JFrame owner) {
    JTextArea area = new JTextArea(12, 50);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    area.setFont(AppContext.textFont);
    int answer = JOptionPane.showConfirmDialog(owner, new JScrollPane(area),
        Messages.messages.getMessage("MESBODY"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    return answer == JOptionPane.OK_OPTION ? area.getText() : null;
  }

  /**
   * Lists the INBOX; on retrieve (result 0) files the unmarked mails and deletes all of them on
   * the server, otherwise leaves the server unchanged. Returns the dialog's result, -1 when
   * nothing was shown.
   */
  public static int receiveMail(JFrame owner, MailClient client) {
    if (client == null || !client.connectAndOpen())
      return -1;
    int count = client.getMessageCount();
    // A negative count returns -1 without a message; only 0 shows NOMAIL.
    if (count <= 0) {
      if (count == 0)
        Messages.showMessage(owner, true, "PRODUCT", "NOMAIL", "", "WARNING");
      client.close();
      return -1;
    }
    Vector summaries = new Vector();
    // The state is reset so that a 2 left over from an earlier fetch is not taken as a complete
    // list.
    AppContext.state = 0;
    client.fetchMessages(summaries);
    int result = -1;
    // A partial list would pair summaries and messages wrongly in deleteMessages.
    if (AppContext.state == 2)
      result = new SelectionDialog2(owner, summaries, Messages.messages.getMessage("MAILBOX"),
          MessageTableModel.VIEW_MAIL).showDialog();
    // Only a retrieve (result 0) deletes mail on the server. A cancel, or no dialog at all, just
    // closes the client.
    if (result == 0)
      client.deleteMessages(summaries);
    else
      client.close();
    return result;
  }

  /**
   * A client configured from the user's USERCONFIG row (the password is kept encoded there);
   * null, after the MISSER message, when there is none. When no folder is set for received mail,
   * the row's incoming mail box (RMAILKEY) becomes AppContext.rootItem.
   */
  public static MailClient openClient() {
    AbstractPersRecord account = readAccount();
    if (account == null) {
      Messages.showMessage(null, true, "PRODUCT", "MISSER", "", "ERROR");
      return null;
    }
    String password = trim(account.getSalutation());
    // An empty password is passed on as it is, without decoding.
    if (password.length() > 0)
      password = PasswordCodec.decryptString(password);
    MailClient client = new MailClient();
    client.configure(trim(account.getRoom()), trim(account.getPostcode()), trim(account.getNote()),
        trim(account.getBuilding()), trim(account.getFloor()), trim(account.getCompany()),
        trim(account.getLanguage()), password);
    String inbox = trim(account.getComment());
    // A folder that is already set is kept; a failed read leaves rootItem null.
    if (AppContext.rootItem == null && inbox.length() > 0) {
      try {
        AppContext.rootItem = FileItem.read(inbox);
      } catch (DatabaseException e) {
        // the mail is then filed without a folder
      }
    }
    return client;
  }

  /** The USERCONFIG row whose NAME and FIRSTNAME are the user's; null without one. */
  public static AbstractPersRecord readAccount() {
    ProductType type = AppContext.getConnection();
    DbSession session = AppContext.getSession();
    if (type == null || session == null)
      return null;
    // the wrapper sets the schema prefix the cursor reads the table with
    AbstractPersRecord.create(type, session, AppContext.instance.getSchemaPrefix());
    BaseCursor cursor = store.PageStore.userCursor(type, session.getConnection());
    Vector rows;
    try {
      // An empty clause reads every row.
      cursor.select("");
      rows = cursor.getRows();
    } catch (DaException e) {
      return null;
    }
    AbstractPersRecord.addTypeVectors(rows, type);
    for (int i = 0; i < rows.size(); i++) {
      AbstractPersRecord row = (AbstractPersRecord) rows.elementAt(i);
      // The first row matching both values, ignoring case and surrounding spaces, is returned.
      if (trim(row.getCity()).equalsIgnoreCase(trim(AppContext.settings.uname))
          && trim(row.getRegion()).equalsIgnoreCase(trim(AppContext.settings.ufname)))
        return row;
    }
    return null;
  }

  static String trim(String s) {
    // null reads as the empty string.
    return s == null ? "" : s.trim();
  }
}
