/*
 * Holds the values that fetchMessages reads from one message's envelope and flags, for display.
 * Only the deleted flag can change after construction; deleteMessages reads it to decide whether a
 * message is archived before removal.
 */
package app.mail;

import java.util.Date;

public class MailSummary {
    private String sender;
    private String personalName;
    private String subject;
    private Date   sentDate;
    private boolean deleted;

    /**
     * The personal-name slot keeps whatever the caller passes; fetchMessages passes the bare
     * address there.
     */
    public MailSummary(String aSender, String aPersonalName,
                       String aSubject, Date aSentDate, boolean aDeleted) {
        sender = aSender;
        personalName = aPersonalName;
        subject = aSubject;
        sentDate = aSentDate;
        deleted = aDeleted;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public String getSender() {
        return sender;
    }

    public String getPersonalName() {
        return personalName;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean delete) {
        deleted = delete;
    }

}
