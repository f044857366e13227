package app.ui3;

import javax.swing.JComboBox;

/**
 * A drop-down list of texts; choosing an entry fires an ActionEvent with the list as source.
 */
public class ListBox extends JComboBox
{
	public ListBox(String[] texts)
	{
		// The texts become the entries in array order.
		super(texts);
	}
}
