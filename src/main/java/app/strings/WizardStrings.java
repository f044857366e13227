/*
 * Resource bundle supplying French wizard button labels and word entries; getContents hands back
 * the static array itself, so ListResourceBundle reads those entries directly.
 */
package app.strings;

import java.util.ListResourceBundle;

public class WizardStrings extends ListResourceBundle{
  static final Object[][] wizardEntries={
    {"put","Placer"},
    {"some","du"},
    {"text","texte"},
    {"in","ici"},
    {"here",""},
    {"wizard_label_previous","< Retour"},
    {"wizard_label_next","Prochain >"},
    {"wizard_label_finish","Terminer"},
    {"wizard_label_cancel","Annuler"},
    {"wizard_label_help","Aide"},
  };
  public Object[][] getContents(){
    return wizardEntries;
  }
}
