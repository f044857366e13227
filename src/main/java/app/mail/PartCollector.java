/*
 * Gathers the parts found while walking a message: one body part plus an ordered list of the other
 * parts, which addParts turns into file items.
 */
package app.mail;

import java.util.Vector;

import javax.mail.Part;

public class PartCollector {
    Vector parts = new Vector();
    Part bodyPart = null;

    public PartCollector() {}

    public void setBodyPart(Part p) {
        bodyPart = p;
    }

    public boolean hasBodyPart() {
        if (bodyPart == null) return false;
        return true;
    }

    public void addPart(Part p) {
        parts.add(p);
    }

    public int getPartCount() {
        return parts.size();
    }

    public Part getBodyPart() {
        return bodyPart;
    }

    /**
     * Returns null for an index past the end instead of throwing.
     */
    public Part getPart(int seq) {
        Part p = null;
        if (seq < parts.size()) {
            p = (Part) parts.elementAt(seq);
        }
        return p;
    }
}
