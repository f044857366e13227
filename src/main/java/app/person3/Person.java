/*
 * Holds one person's name and first name as an observable value with two ways to set each field.
 * The public setters flag the column in modified4, set the model-wide modified state and always
 * call firePropertyChange, while the package-private Tracked setters fire only when events are
 * enabled and leave all flags alone. equals, hashCode, getValues and getNames use the same two
 * fields in the order name then firstname, which is also the index order of modified4.
 */
package app.person3;

import app.db.ObservableModel;

import java.io.Serializable;

// ------------------------
// Data object for the table
// ------------------------
public class Person extends ObservableModel implements Cloneable, Serializable {
        private String name=null;
        private String firstname=null;
        public Person() {
        }

        /**
         * Uses the Tracked setters, so a person built this way starts with no column flagged as
         * modified.
         */
        public Person(String name, String firstname) {
            this.setNameTracked(name);
            this.setFirstnameTracked(firstname);
        }

        /**
         * Sets the value; a change event is fired only while events are enabled
         */
        void setFirstnameTracked(String id) {
            if (enabled) {
                String old = this.firstname;
                this.firstname = id;
                changeSupport.firePropertyChange("firstname", old, id);
            } else {
                this.firstname = id;
            }
        }
        void setNameTracked(String id) {
            if (enabled) {
                String old = this.name;
                this.name = id;
                changeSupport.firePropertyChange("name", old, id);
            } else {
                this.name = id;
            }
        }

        /**
         * The copy gets only the two values; its modified4 is the fresh all-false array from the
         * field initialiser, so column flags are not carried over.
         */
        public Object clone() {
            Person m = new Person();
            m.name=this.name;
            m.firstname=this.firstname;
            return m;
        }

        public boolean equals(Object o) { // must be overriden to enable compare
            if (! (o instanceof Person)){
                return false;
            }
            Person t= (Person) o;
            // Two nulls count as equal because the identity test skips the branch, while one null
            // against a value is unequal; e.g. null against null passes, null against "Smith"
            // returns false.
            if ( name != t.name )
                if ( name == null || t.name == null ) {
                    return false;
                } else {
                    if ( !name.equals(t.name) )
                        return false;
            }
            if ( firstname != t.firstname )
                if ( firstname == null || t.firstname == null ) {
                    return false;
                } else {
                    if ( !firstname.equals(t.firstname) )
                        return false;
            }
            return true;
        }

        public int hashCode() {
            return java.util.Objects.hash(name, firstname);
        }

        public Object[] getValues() {
         return new Object[] {getName(),getFirstname()};
        }
        public String[] getNames() {
         return new String[] {getName(),getFirstname()};
        }
        public String getFirstname(){
            return firstname;
        }
        public String getName(){
            return name;
        }
        public boolean isCaseSensitive() {
         return false;
        }
        public boolean isSearchable() {
         return false;
        }
        public void setFirstname(String firstname){
            String old=this.firstname;
            // Index 1 is firstname; PersonCursor.updateFetched reads this flag to decide whether
            // to bind that column.
            modified4[1]=true;
            this.firstname=firstname;
            setModified(true);
            changeSupport.firePropertyChange("firstname", old,firstname);
        }
        public void setModified(boolean b) {
            // The loop has an empty body, so super.setModified(b) runs for both true and false;
            // only false also clears every column flag.
            if (!b) for (int i=0;i<modified4.length;modified4[i++]=false);
                super.setModified(b);
        }
        public void setName(String name){
            String old=this.name;
            modified4[0]=true;
            this.name=name;
            setModified(true);
            changeSupport.firePropertyChange("name", old,name);
        }
        public String toString() {
         return formatValue(".");
        }
        public String formatValue(String sept) {
         // A null field prints as the text null, e.g. name Smith, first name null and sept "."
         // give Smith.null.
         return new String(getName()+sept+getFirstname());
        }
        /**
         * Runs before any constructor body despite its position; index 0 is name, index 1 is
         * firstname.
         */
        boolean[] modified4={false,false};
}
