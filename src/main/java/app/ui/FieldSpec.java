/*
 * Holds one field's label, choice list and type code (one of the TYPE_ constants); a null choice
 * list is replaced by an empty six-slot array.
 */
package app.ui;

public class FieldSpec {
    String label, choices[];
    int type;
    public final static int TYPE_TEXT = 1, TYPE_NUMBER = 2, TYPE_DATE = 3, TYPE_CHOICE = 4;
    public final static int TYPE_NONE = 0;

    public FieldSpec(String label, String choices[], int type) {
        this.label = label;
        if(choices != null) {
            this.choices = choices;
        } else {
            this.choices = new String[6];
        }
        this.type = type;
    }
}
