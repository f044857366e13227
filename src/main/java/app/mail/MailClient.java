/*
 * Connects to a mail store and a mail transport that are set up through one session, summarizes
 * the messages of one folder, archives them into task-record lists and file items, and composes
 * and sends outgoing mail. Incoming mail goes through configure, connectAndOpen and fetchMessages,
 * then deleteMessages. deleteMessages pairs each fetched message with the summary at the same
 * index and archives it through archiveMessage, collectParts, addParts and createItem. Outgoing
 * mail goes through configure and createMessage, then either sendText, or addTextPart and
 * addAttachment followed by sendMultipart. The messages array, the batch list and sentDate are
 * shared between these steps, so each later call depends on the earlier one having run.
 */
package app.mail;

import store.AppContext;
import store.DatabaseException;

import app.product.ProductFactory;

import app.ui.FileItem;
import app.ui.TaskRecord;
import app.ui.TaskRecordList;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Part;
import javax.mail.Provider;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import app.support.Messages;

public class MailClient {
    /**
     * Selector values for listProviders: storeType picks store providers, and any other value
     * picks transport providers.
     */
    public static int storeType = 0;
    public static int transportType = 1;

    String storeProtocol;
    String transportProtocol;
    String storeClass;
    String transportClass;
    String storeHost = null;
    String transportHost = null;
    String userName = null;
    String password = null;
    /**
     * connectAndOpen opens this name relative to the store's default folder.
     */
    String folderName = "INBOX";
    /**
     * A value of -1 lets JavaMail use the protocol's default port in store.connect.
     */
    int port = -1;
    Store store = null;
    Folder folder = null;
    int messageCount;
    /**
     * fetchMessages fills this array, and deleteMessages walks it again, relying on the same
     * order.
     */
    Message[] messages = null;
    Session session;
    Properties properties;
    Transport transport = null;
    /**
     * Set by createMessage; after a successful send, the send methods stamp sentDate onto it.
     */
    TaskRecordList batch = null;
    Date sentDate = null;

    public MailClient() {}

    /**
     * Every argument must be non-null because each one is trimmed. Property keys are built from
     * the protocol names, so with store protocol imap the class and host go under mail.imap.class
     * and mail.imap.host. A new session is built from these properties on each call.
     */
    public void configure(String aStoreProtocol, String aTransportProtocol,
                          String aStoreClass, String aTransportClass,
                          String aStoreHost, String aTransportHost,
                          String aUserName, String aPassword) {
        storeProtocol = aStoreProtocol.trim();
        transportProtocol = aTransportProtocol.trim();
        storeClass = aStoreClass.trim();
        transportClass = aTransportClass.trim();
        storeHost = aStoreHost.trim();
        transportHost = aTransportHost.trim();
        userName = aUserName.trim();
        password = aPassword.trim();
        properties = new Properties();
        properties.put("mail.transport.protocol", transportProtocol);
        properties.put("mail.store.protocol", storeProtocol);
        String key = "mail." + transportProtocol + ".class";
        properties.put(key, transportClass);
        key = "mail." + storeProtocol + ".class";
        properties.put(key, storeClass);
        key = "mail." + storeProtocol + ".host";
        properties.put(key, storeHost);
        key = "mail." + transportProtocol + ".host";
        properties.put(key, transportHost);
        session = Session.getInstance(properties, null);
    }

    /**
     * Requires configure to have run. Shows an error and returns false at the first step that
     * fails: missing settings, provider lookup, connect, default folder, named folder or opening
     * the folder.
     */
    public boolean connectAndOpen() {
        if (storeProtocol == null || storeHost == null ||
            userName == null || password == null) {
            Messages.showMessage(null, true, "PRODUCT",
                                 "MISSER", "",
                                 "ERROR");
            return false;
        }

        try {
            store = session.getStore(storeProtocol);
        } catch (NoSuchProviderException nsp) {
            Messages.showException(nsp, "PROVER", "");
            return false;
        }
        try {
            store.connect(storeHost, port, userName, password);
        } catch (MessagingException me) {
            Messages.showException(me, "CONEXFAIL", "");
            try {
                // Releases the store after a failed connect; any error from this close is dropped.
                store.close();
            } catch (Exception e) {

            }
            return false;
        }

        try {
            folder = store.getDefaultFolder();
        } catch (Exception e) {
            Messages.showException(e, "NODEFFOLDER", "");
            return false;
        }

        try {
            folder = folder.getFolder(folderName);
        } catch (Exception e) {
            Messages.showException(e, "INVFOLDER", "");
            return false;
        }

        // Read-write is tried first so that deleteMessages can flag and expunge messages; if the
        // server refuses, the folder is opened read-only instead.
        try {
            folder.open(Folder.READ_WRITE);
        } catch (MessagingException me) {
            try {
                folder.open(Folder.READ_ONLY);
            } catch (Exception e) {
                Messages.showException(e, "OPFOLER", "");
                return false;
            }
        }
        return true;
    }

    /**
     * Caches the count in messageCount and returns -1 when the folder cannot be queried, so
     * callers can tell a failure from an empty folder.
     */
    public int getMessageCount() {
        try {
            messageCount = folder.getMessageCount();
        } catch (Exception e) {
            Messages.showException(e, "MESCOUNT", "");
            return -1;
        }
        return messageCount;
    }

    /**
     * Appends one MailSummary per message to v, in folder order. Any failure shows an error and
     * returns at once, leaving v with only the summaries built so far and AppContext.state
     * unchanged.
     */
    public void fetchMessages(Vector v) {
        Address[] from;
        String sender = " ";
        String personalName = "";
        String subject = "";
        boolean deleted = false;
        String[] adr;

        try {
            messages = folder.getMessages();
        } catch (Exception me) {
            Messages.showException(me, "MESPROP", "");
            return;
        }

        // Prefetching the envelope and flags lets the loop read sender, subject, date and the
        // deleted flag without a server round trip per message.
        FetchProfile fp = new FetchProfile();
        fp.add(FetchProfile.Item.ENVELOPE);
        fp.add(FetchProfile.Item.FLAGS);

        try {
            folder.fetch(messages, fp);
        } catch (Exception e) {
            Messages.showException(e, "MESPROP1", "");
            return;
        }

        for (int i = 0; i < messages.length; i++) {
            Message m = messages[i];
            try {
                if ((from = m.getFrom()) != null) {
                    // Only the first From address is used. With personal name "Ann Marie Smith"
                    // and address a@b, sender becomes "Ann Marie Smith" and the personal-name slot
                    // of the summary receives a@b.
                    adr = parseAddress(from[0]);
                    sender = adr[0] + " " + adr[1];
                    personalName = adr[2];
                } else {
                    sender = " ";
                    personalName = "";
                }
                subject = m.getSubject();
                if (m.isSet(Flags.Flag.DELETED)) {
                    deleted = true;
                } else {
                    deleted = false;
                }
                // This is a local variable, so the sentDate field used for outgoing mail is not
                // touched.
                Date sentDate = m.getSentDate();
                v.add(new MailSummary(sender, personalName,
                                      subject, sentDate, deleted));
            } catch (Exception e) {
                Messages.showException(e, "MESPROP2", "");
                return;
            }
        }
        // Reached only when every message has been summarized.
        AppContext.state = 2;
    }

    /**
     * Returns three strings: the personal name without its last word, that last word, and the bare
     * address. For rfc822 addresses the values come from InternetAddress. For other types the
     * decoded text is split at '<' and '>', so "Ann Smith <a@b>" gives the name "Ann Smith " and
     * the address a@b.
     */
    public String[] parseAddress(Address addr) {
        String[] adr = new String[3];
        StringTokenizer st;
        String address;
        String firstName = "";
        String lastName = "";
        int nTokens;

        if (addr.getType().equals("rfc822")) {
            InternetAddress internet = (InternetAddress) addr;
            firstName = internet.getPersonal();
            if (firstName == null) {
                firstName = "";
            }
            address = internet.getAddress();
            if (address == null) {
                address = "";
            }
        } else {
            String fullEmail;
            try {
                fullEmail = MimeUtility.decodeText(addr.toString());
            } catch (Exception e) {
                fullEmail = addr.toString();
            }
            st = new StringTokenizer(fullEmail,"<",true);
            firstName = st.nextToken();
            st.nextToken(); // skip the '<' delimiter token
            address = st.nextToken(">");
        }

        // split the personal name into its leading words and its last word
        st = new StringTokenizer(firstName, " ", false);
        // For "Ann Marie Smith", nTokens is 3: the loop collects "Ann Marie", and the remaining
        // token "Smith" becomes lastName.
        nTokens = st.countTokens();
        String tmp ="";
        lastName = firstName;
        // A one-word name goes whole into lastName, with an empty leading part. An empty name
        // gives zero tokens, so the loop does not run and both parts stay empty.
        if (nTokens == 1) {
            tmp = "";
        } else {
            for (int i = 1; i < nTokens; i++) {
                tmp += st.nextToken() + " ";
            }
            tmp = tmp.trim();
            if (nTokens != 0) {
                lastName = st.nextToken();
            }
        }

        adr[0] = tmp;
        adr[1] = lastName;
        adr[2] = address;
        return adr;
    }

    /**
     * Copies sender, date, subject, copy recipients and content of one message into a new
     * TaskRecordList. The batch is only passed to the items created in addParts and is not returned.
     */
    public void archiveMessage(Message m) {
        TaskRecordList mb = new TaskRecordList();
        String tmp;
        String[] adr;
        Date date;
        // The sender record: name holds the leading words, description holds the last word and
        // result holds the address, in the order parseAddress returns them.
        TaskRecord ts = new TaskRecord();
        Address[] from;

        try {
            if ((from = m.getFrom()) != null) {
                adr = parseAddress(from[0]);
                ts.setName(adr[0]);
                ts.setDescription(adr[1]);
                ts.setResult(adr[2]);
            } else {
                ts.setName("UNKNOWN");
                ts.setDescription("UNKNOWN");
                ts.setResult("UNKNOWN@UNKNOWN.COM");
            }
        } catch (Exception e) {
            ts.setName("UNKNOWN");
            ts.setDescription("UNKNOWN");
            ts.setResult("UNKNOWN@UNKNOWN.COM");
        }

        try {
            date = m.getSentDate();
            // When getSentDate returns null, the record keeps no date and date stays null for the
            // copy recipients; only an exception substitutes the current time.
            if (date != null) ts.setDate(date);
        } catch (Exception e) {
            date = new Date();
            ts.setDate(date);
        }
        try {
            tmp = m.getSubject();
            mb.setLabel(tmp);
        } catch (Exception e) {
            // assume no subject
        }
        // The sender record becomes the list's current entry, and the copy recipients are added
        // below as the list's entries.
        mb.setCurrent(ts);
        Address[] addrs;

        try {
            if ((addrs = m.getRecipients(Message.RecipientType.CC)) != null) {
                for (int i = 0; i < addrs.length; i++) {
                    ts = new TaskRecord();
                    adr = parseAddress(addrs[i]);
                    ts.setName(adr[0]);
                    ts.setDescription(adr[1]);
                    ts.setResult(adr[2]);
                    // Each copy-recipient record carries the message's sent date.
                    ts.setDate(date);
                    mb.add(ts);
                }
            }
        } catch (Exception e) {
            // no copy recipients
        }

        // The collected parts become file items linked to mb.
        PartCollector parts = new PartCollector();
        collectParts(m, parts);
        addParts(parts, mb);
    }

    /**
     * Walks the MIME tree depth first. The first text part it sees goes into the collector as the
     * body, and every other leaf part goes into the collector's part list. Each call catches its
     * own errors, so a bad part is reported and its siblings are still visited.
     */
    public void collectParts(Part p, PartCollector parts) {
        try {
            Multipart mp;
            BodyPart bp;
            BodyPart textPart;
            BodyPart htmlPart;
            int nParts;
            if (p.isMimeType("text/*")) {
                if (!parts.hasBodyPart()) {
                    parts.setBodyPart(p);
                } else {
                    parts.addPart(p);
                }
                return;
            } else if (p.isMimeType("multipart/alternative")) {
                textPart = null;
                htmlPart = null;
                mp = (Multipart) p.getContent();
                nParts = mp.getCount();
                for (int i = 0; i < nParts; i++) {
                    bp = mp.getBodyPart(i);
                    if (bp.isMimeType("text/plain")) {
                        textPart = bp;
                    } else if (bp.isMimeType("text/*")) {
                        htmlPart = bp;
                    } else if (htmlPart == null) {
                         htmlPart = bp;
                    }
                }
                if (textPart != null) {
                    collectParts(textPart, parts);
                } else {
                    collectParts(htmlPart, parts);
                }
                return;
            } else if (p.isMimeType("multipart/*") ||
                       p.isMimeType("message/*")) {
                Object content = p.getContent();
                if (content instanceof Part) {
                    collectParts((Part) content, parts);
                    return;
                }
                mp = (Multipart) content;
                nParts = mp.getCount();
                for (int i = 0; i < nParts; i++) {
                    collectParts(mp.getBodyPart(i), parts);
                }
                return;
            }
            // Any other type, such as an image or an application file, is kept as an extra part.
            parts.addPart(p);
        } catch (Exception e) {
            Messages.showException(e, "FILLPART", "");
        }
    }

    /**
     * Chooses the item layout from the number of extra parts. None gives one "d" item holding the
     * body. One gives one "f" item holding the body and the attachment. More gives an "o" item
     * with the body under AppContext.rootItem, with one "f" child per part beneath it.
     */
    public void addParts(PartCollector parts, TaskRecordList mb) {
        FileItem attachHead;
        Part attach, body;
        int nParts = parts.getPartCount();
        if (nParts == 0) {
            createItem(parts.getBodyPart(), null,
                       "d", AppContext.rootItem, mb);
        }
        if (nParts == 1) {
            body = parts.getBodyPart();
            attach = parts.getPart(0);
            if (attach != null) {
                createItem(body, attach, "f",
                           AppContext.rootItem, mb);
            } else {
                createItem(body, null, "d",
                           AppContext.rootItem, mb);
            }
        }
        if (nParts > 1) {
            body = parts.getBodyPart();
            attachHead = createItem(body, null, "o",
                                    AppContext.rootItem, mb);
            // Children receive only their part stream, with no body.
            for (int i = 0; i < nParts; i++) {
                createItem(null, parts.getPart(i), "f",
                           attachHead, mb);
            }
        }
    }

    /**
     * Opens input streams for the body and the part, whichever are given, and builds a FileItem
     * with the next id from mb. Returns null when opening a stream or building the item fails.
     */
    public FileItem createItem(Part body, Part part, String type,
                               FileItem parent, TaskRecordList mb) {
        FileItem item = null;
        String fName = null;
        if (part != null) {
            try {
                // A file name is taken only for parts whose disposition is attachment; a null
                // disposition throws here and leaves fName null. A missing or empty name becomes
                // attach.txt.
                if (part.getDisposition().equals("attachment")) {
                    fName = part.getFileName();
                    if (fName == null || fName.length() == 0) {
                        fName = "attach.txt";
                    }
                }
            } catch (Exception e) {
                fName = null;
            }
        }
        InputStream inB = null;
        InputStream inP = null;
        try {
            if (body != null) {
                inB = body.getInputStream();
            }
            if (part != null) {
                inP = part.getInputStream();
            }
            item = new FileItem(type, mb.getNextId(), mb, fName, inB, inP, parent);
        } catch (Exception e) {
            Messages.showException(e, "CREATITEM", "");
        }
        return item;
    }

    /**
     * v must be the list that fetchMessages filled for the current messages array, because entries
     * are matched by index. Every message gets the deleted flag; those not marked in their summary
     * are archived first.
     */
    public void deleteMessages(Vector v) {
        try {
            for (int i = 0; i < messages.length; i++) {
                Message m = messages[i];
                MailSummary ms = (MailSummary) v.elementAt(i);
                if (ms.isDeleted()) {
                    m.setFlags(new Flags(Flags.Flag.DELETED), true);
                } else {
                    archiveMessage(m);
                    m.setFlags(new Flags(Flags.Flag.DELETED), true);
                }
            }
            // Closing with expunge set to true removes the flagged messages from the server; the
            // store is closed afterwards.
            folder.close(true);
            store.close();
        } catch (Exception me) {
            Messages.showException(me, "DELSERV", "");
        }
    }

    /**
     * Leaves the server without changes: closes folder, store and transport, whichever is open;
     * errors while closing are dropped.
     */
    public void close() {
        try {
            if (folder != null && folder.isOpen()) folder.close(false);
        } catch (Exception e) {
            // best effort
        }
        try {
            if (store != null) store.close();
        } catch (Exception e) {
            // best effort
        }
        try {
            if (transport != null) transport.close();
        } catch (Exception e) {
            // best effort
        }
    }

    /**
     * Uses the default session built from system properties rather than the configured session, so
     * it works before configure. Adds a ProviderInfo for each registered provider of the chosen
     * type.
     */
    public void listProviders(Vector v, int type) {
        Session s = Session.getDefaultInstance(System.getProperties(), null);
        Provider.Type pt;
        if (type == MailClient.storeType) {
            pt = Provider.Type.STORE;
        } else {
            pt = Provider.Type.TRANSPORT;
        }
        Provider[] p = s.getProviders();
        for (int i = 0; i < p.length; i++) {
            if (p[i].getType().equals(pt)) {
                ProviderInfo info = new ProviderInfo();
                info.setProtocol(p[i].getProtocol());
                info.setClassName(p[i].getClassName());
                info.setVersion(p[i].getVersion());
                v.add(info);
            }
        }
    }

    /**
     * Opens the transport, then builds a message with From, subject, mailer header, sent date and
     * recipients taken from mb, and keeps mb and sentDate for the send methods. Shows an error and
     * returns null if the provider is missing, the connect fails or a header cannot be set; in the
     * last two cases the transport is closed.
     */
    public Message createMessage(String subject, TaskRecordList mb) {
        batch = mb;
        try {
            transport = session.getTransport(transportProtocol);
        } catch (NoSuchProviderException nsp) {
            Messages.showException(nsp, "PROVER", "");
            return null;
        }
        try {
            transport.connect();
        } catch (MessagingException me) {
            Messages.showException(me, "CONEXFAIL", "");
            try {
                transport.close();
            } catch (Exception e) {

            }
            return null;
        }
        Message m = new MimeMessage(session);
        InternetAddress fromField = new InternetAddress();
        String authorStr = AppContext.settings.ufname + " " +
                                          AppContext.settings.uname;
        try {
            fromField.setPersonal(authorStr);
            // The configured address is used first. Otherwise a database lookup by first name and
            // name supplies it and stores it back in settings, so later calls skip the lookup; a
            // database error leaves the address unset.
            if (AppContext.settings.emailad != null &&
                AppContext.settings.emailad.length() > 0) {
                fromField.setAddress(AppContext.settings.emailad);
            } else {
                ProductFactory pf = ProductFactory.createProduct(AppContext.getConnection(),
                                                       AppContext.getSession(),
                                                       AppContext.instance.getSchemaPrefix());
                pf.setFirstname(AppContext.settings.ufname);
                pf.setName(AppContext.settings.uname);
                try {
                    pf.next();
                } catch (DatabaseException dbe) {
                    pf = null;
                }
                if (pf != null) {
                    AppContext.settings.emailad = pf.getEmail();
                }
                if (AppContext.settings.emailad != null &&
                    AppContext.settings.emailad.length() > 0) {
                    fromField.setAddress(AppContext.settings.emailad);
                } else {
                    // The message is still built when no address is found; only a warning is
                    // shown.
                    Messages.showMessage(AppContext.mainFrame, false,
                                         "PRODUCT",
                                         "EMAILADDRESSMISSING",
                                         authorStr,
                                         "WARNING");
                }
            }
            // MimeMessage writes the address into the header at the moment it is set, so reusing
            // fromField for the recipients below does not change the From header.
            m.setFrom(fromField);
            m.setSubject(subject);
            m.setHeader("X-Mailer", Messages.messages.getFormattedMessage("PRODUCT", Messages.VERSION));
            // Kept so setDate can record the same time the message carries.
            sentDate = new Date();
            m.setSentDate(sentDate);

            TaskRecord ts = mb.getCurrent();
            // Only the current record becomes the To recipient, and only when its status is
            // active.
            if (ts != null && ts.getResultCode() == TaskRecord.STATUS_ACTIVE) {
                fromField.setPersonal(ts.getName() + " " +
                                      ts.getDescription());
                fromField.setAddress(ts.getResult());
                m.setRecipient(Message.RecipientType.TO, fromField);
            }
            // Every list entry with active status is added as a copy recipient, each time by
            // reusing fromField with new values.
            int nCc = mb.size();
            for (int i = 0; i < nCc; i++) {
                ts = mb.get(i);
                if (ts != null && ts.getResultCode() == TaskRecord.STATUS_ACTIVE) {
                    fromField.setPersonal(ts.getName() + " " +
                                          ts.getDescription());
                    fromField.setAddress(ts.getResult());
                    m.addRecipient(Message.RecipientType.CC, fromField);
                }
            }
        } catch (Exception e) {
            Messages.showException(e, "CREATINGHEADER", "");
            try {
                transport.close();
            } catch (Exception ex) {
                // Ignore
            }
            m = null;
        }
        return m;
    }

    /**
     * Sets the text as the whole content and sends the message. The batch date is set only after a
     * successful send, and the transport is closed on both paths. Requires createMessage to have
     * set batch.
     */
    public boolean sendText(Message m, String mText) {
        try {
            m.setText(mText);
            Transport.send(m);
            batch.setDate(sentDate);
        } catch (Exception e) {
            Messages.showException(e, "OPFAIL", "");
            try {
                transport.close();
            } catch (Exception ex) {
                // Ignore
            }
            return false;
        }
        try {
            transport.close();
        } catch (Exception e) {
            // Ignore
        }
        return true;
    }

    /**
     * Appends a plain-text body part, creating the multipart when mp is null. Returns null if the
     * part cannot be built or added.
     */
    public Multipart addTextPart(Multipart mp, String mText) {
        if (mp == null) mp = new MimeMultipart();
        MimeBodyPart mbp = new MimeBodyPart();
        try {
            mbp.setText(mText);
            mp.addBodyPart(mbp);
        } catch (Exception e) {
            Messages.showException(e, "OPFAIL", "");
            mp = null;
        }
        return mp;
    }

    /**
     * Adds the named file as an attachment whose file name is the last path element, so
     * /tmp/a/report.pdf is sent as report.pdf. Creates the multipart when mp is null and returns
     * null on failure.
     */
    public Multipart addAttachment(Multipart mp, String fileName) {
        if (mp == null) mp = new MimeMultipart();
        MimeBodyPart mbp = new MimeBodyPart();
        FileDataSource fds = new FileDataSource(fileName);
        DataHandler dh = new DataHandler(fds);
        try {
            mbp.setDataHandler(dh);
            mbp.setDisposition("attachment");
            mbp.setFileName((new File(fileName)).getName());
            mp.addBodyPart(mbp);
        } catch (Exception e) {
            Messages.showException(e, "OPFAIL", "");
            mp = null;
        }
        return mp;
    }

    /**
     * Same flow as sendText, but the content is a multipart built by addTextPart and
     * addAttachment.
     */
    public boolean sendMultipart(Message m, Multipart mp) {
        try {
            m.setContent(mp);
            Transport.send(m);
            batch.setDate(sentDate);
        } catch (Exception e) {
            Messages.showException(e, "OPFAIL", "");
            try {
                transport.close();
            } catch (Exception ex) {
                // Ignore
            }
            return false;
        }
        try {
            transport.close();
        } catch (Exception e) {
            // Ignore
        }
        return true;
    }
}
