package app.ui3;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.Serializable;

/**
 * KeyListener to determine if the text input is valid.
 *
 */
class TextKeyHandler extends KeyAdapter implements Serializable
{
	//the owning text entry
	final TextEntry owner;

	TextKeyHandler(TextEntry owner)
	{
		this.owner=owner;
	}

	//pre-process the current text
	public void keyPressed(KeyEvent e)
	{
		// Saves the text from before the key takes effect so validation can roll back to it.
		owner.lastText=owner.textField.getText();
	}

	//validate the text once the key is released
	public void keyReleased(KeyEvent e)
	{
		// Validation runs after the field has taken the keystroke, against the text saved on
		// press.
		owner.validateText();
	}
}
