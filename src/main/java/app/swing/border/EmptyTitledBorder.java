/*
 * Gives TitledBorder a no-argument constructor that starts with an empty title.
 */
package app.swing.border;

import java.io.Serializable;

import javax.swing.border.TitledBorder;

public class EmptyTitledBorder extends TitledBorder implements Serializable {

  public EmptyTitledBorder() {
    super( "");
  }
}
