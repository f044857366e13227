/*
 * Modal dialog that edits one field's search criterion: starts with, ends with, or up to six match
 * values. The constructor places every control with fixed bounds, groups the three radios,
 * attaches one DialogActionListener to both buttons, and finally calls loadFromModel to copy the
 * model's type and choices into the controls. confirm checks the text for the selected radio,
 * writes type and choices back to the model (uppercased when requested), then hides the dialog.
 * cancel resets the criterion unless it is of type 4. addNotify enlarges the window by its insets
 * once and centres it.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import app.swing.border.ConfigurableCompoundBorder;
import app.swing.border.ConfigurableLineBorder;
import app.swing.border.ConfigurableSoftBevelBorder;

import app.support.Messages;

import store.AppContext;

public class SearchCriteriaDialog extends JDialog
{
	/**
	 * Criterion edited in place: confirm and cancel write its type and choices directly, and
	 * nothing is copied back elsewhere.
	 */
	FieldSpec model;
	/**
	 * When true, confirm stores every entered text uppercased.
	 */
	boolean upperCase;
	/**
	 * Makes addNotify apply the inset enlargement only once, even if the peer is created again.
	 */
	boolean sizeApplied = false;
	JLabel titleLabel = new JLabel();
	JPanel startWithPanel = new JPanel();
	JRadioButton startWithRadio = new JRadioButton();
	JTextField startWithField = new JTextField();
	/**
	 * Outer line part of panelBorder; borderModel supplies the inner lowered bevel.
	 */
	ConfigurableLineBorder borderListener = new ConfigurableLineBorder();
	JPanel endWithPanel = new JPanel();
	JRadioButton endWithRadio = new JRadioButton();
	JTextField endWithField = new JTextField();
	JPanel matchPanel = new JPanel();
	JRadioButton matchRadio = new JRadioButton();
	JTextField matchField1 = new JTextField();
	JTextField matchField2 = new JTextField();
	JTextField matchField3 = new JTextField();
	JTextField matchField4 = new JTextField();
	JTextField matchField5 = new JTextField();
	JTextField matchField6 = new JTextField();
	JButton okButton = new JButton();
	/**
	 * Second button; DialogActionListener sends its presses to cancel.
	 */
	JButton singleButton = new JButton();
	/**
	 * A single compound border instance shared by all three option panels.
	 */
	ConfigurableCompoundBorder panelBorder = new ConfigurableCompoundBorder();
	ConfigurableSoftBevelBorder borderModel = new ConfigurableSoftBevelBorder();
	/**
	 * Makes the three radios mutually exclusive; none is selected unless loadFromModel selects
	 * one.
	 */
	ButtonGroup radioGroup = new ButtonGroup();
	JPanel buttonPanel = new JPanel();

	public SearchCriteriaDialog(JFrame parent, FieldSpec model, boolean upperCase)
	{
		// true makes the dialog modal.
		super(parent, true);
		this.upperCase = upperCase;
		this.model = model;
		// Null layout, so every child is placed only by its explicit setBounds call.
		getContentPane().setLayout(null);
		// addNotify later adds the window insets to this; with a top inset of 30 and 8 on the
		// other sides it becomes 486 by 340.
		setSize(470, 302);
		setVisible(false);
		setTitle(Messages.messages.getFormattedMessage("MULTVALTITLE", model.label));
		titleLabel.setText(Messages.messages.getFormattedMessage("MULTVALSTR", model.label));
		titleLabel.setFont(AppContext.labelFont);
		getContentPane().add(titleLabel);
		titleLabel.setBounds(12, 12, 444, 24);
		startWithPanel.setBorder(panelBorder);
		startWithPanel.setLayout(null);
		getContentPane().add(startWithPanel);
		startWithPanel.setBounds(12, 36, 444, 40);
		startWithRadio.setText(Messages.messages.getMessage("STARTWITH"));
		startWithRadio.setFont(AppContext.labelFont);
		startWithPanel.add(startWithRadio);
		startWithRadio.setBounds(12, 12, 132, 24);
		startWithPanel.add(startWithField);
		startWithField.setBounds(144, 12, 288, 24);
		endWithPanel.setBorder(panelBorder);
		endWithPanel.setLayout(null);
		getContentPane().add(endWithPanel);
		endWithPanel.setBounds(12, 84, 444, 40);
		endWithRadio.setText(Messages.messages.getMessage("ENDWITH"));
		endWithRadio.setFont(AppContext.labelFont);
		endWithPanel.add(endWithRadio);
		endWithRadio.setBounds(12, 12, 132, 24);
		endWithPanel.add(endWithField);
		endWithField.setBounds(144, 12, 288, 24);
		matchPanel.setBorder(panelBorder);
		matchPanel.setLayout(null);
		getContentPane().add(matchPanel);
		// Taller panel that holds the six match fields in two columns and three rows, at y 12, 48
		// and 84.
		matchPanel.setBounds(12, 132, 444, 120);
		matchRadio.setText(Messages.messages.getMessage("MATCHVAL"));
		matchRadio.setFont(AppContext.labelFont);
		matchPanel.add(matchRadio);
		matchRadio.setBounds(12, 12, 132, 24);
		radioGroup.add(matchRadio);
		radioGroup.add(endWithRadio);
		radioGroup.add(startWithRadio);
		matchPanel.add(matchField1);
		matchField1.setBounds(144, 12, 132, 24);
		matchPanel.add(matchField2);
		matchField2.setBounds(288, 12, 144, 24);
		matchPanel.add(matchField3);
		matchField3.setBounds(144, 48, 132, 24);
		matchPanel.add(matchField4);
		matchField4.setBounds(288, 48, 144, 24);
		matchPanel.add(matchField5);
		matchField5.setBounds(144, 84, 132, 24);
		matchPanel.add(matchField6);
		matchField6.setBounds(288, 84, 144, 24);
		okButton.setText(Messages.messages.getMessage("OK"));
		// Button row sits below the match panel, which ends at y 252; the glue pushes OK to the
		// left edge and the other button to the right.
		buttonPanel.setBounds(5, 264, 460, 30);
		getContentPane().add(buttonPanel);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(singleButton);
		singleButton.setText(Messages.messages.getMessage("SINGLEBUT"));
		panelBorder.setOutsideBorder(borderListener);
		panelBorder.setInsideBorder(borderModel);
		borderModel.setBevelType(BevelBorder.LOWERED);
		// One listener serves both buttons and tells them apart by event source.
		DialogActionListener buttonListener = new DialogActionListener(this);
		okButton.addActionListener(buttonListener);
		singleButton.addActionListener(buttonListener);
		// Runs last, so that every radio and field already exists and is grouped before it is
		// filled.
		loadFromModel();
	}

	// Criterion types: 0 none, 1 starts with, 2 ends with, 3 matches values, 4 pick list
	public void loadFromModel()
	{
		// Types 1 and 2 read only choices[0]; type 3 reads choices[0] to choices[5], so the array
		// needs six slots. Null entries leave their field blank. Any other type selects no radio
		// and fills no field.
		if (model.type == 1)
		{
			startWithRadio.setSelected(true);
			startWithField.setText(model.choices[0]);
		}

		if (model.type == 2)
		{
			endWithRadio.setSelected(true);
			endWithField.setText(model.choices[0]);
		}

		if (model.type == 3)
		{
			matchRadio.setSelected(true);
			if (model.choices[0] != null)
			{
				matchField1.setText(model.choices[0]);
			}
			if (model.choices[1] != null)
			{
				matchField2.setText(model.choices[1]);
			}
			if (model.choices[2] != null)
			{
				matchField3.setText(model.choices[2]);
			}
			if (model.choices[3] != null)
			{
				matchField4.setText(model.choices[3]);
			}
			if (model.choices[4] != null)
			{
				matchField5.setText(model.choices[4]);
			}
			if (model.choices[5] != null)
			{
				matchField6.setText(model.choices[5]);
			}
		}

	}

	/**
	 * Only delegates; confirm and cancel call super.setVisible directly.
	 */
	public void setVisible(boolean value)
	{
		super.setVisible(value);
	}

	public void addNotify()
	{
		// Size captured before super.addNotify, so the constructor's 470 by 302 is the base for
		// the enlargement.
		Dimension temp = getSize();
		super.addNotify();
		if (sizeApplied)
		{
			return;
		}
		sizeApplied = true;
		// Insets are only reliable once the peer exists, which is why this runs after
		// super.addNotify.
		Insets resize = getInsets();
		setSize(resize.left + resize.right + temp.width, resize.top + resize.bottom + temp.height);
		// Centres using the same enlarged width and height that were just set.
		AppContext.centerWindow(resize.left + resize.right + temp.width, resize.top + resize.bottom + temp.height, this);
	}

	void confirm(ActionEvent event)
	{
		// Only the selected radio's inputs are read. For types 1 and 2 only choices[0] is written,
		// and choices[1] to choices[5] keep their earlier contents.
		if (startWithRadio.isSelected())
		{
			String fieldText = startWithField.getText();
			// Empty text shows the MISFIELD error and returns, leaving the dialog open and the
			// model unchanged.
			if (fieldText == null || fieldText.length() == 0)
			{
				Messages.showMessage(null, true, "PRODUCT", "MISFIELD", Messages.messages.getMessage("STARTWITH"), "ERROR");
				return;
			}
			// Type is set only after the text has passed the check.
			model.type = 1;
			if (upperCase)
			{
				model.choices[0] = fieldText.toUpperCase();
			}
			else
			{
				model.choices[0] = fieldText;
			}
		}
		else
		{
			if (endWithRadio.isSelected())
			{
				String fieldText = endWithField.getText();
				if (fieldText == null || fieldText.length() == 0)
				{
					Messages.showMessage(null, true, "PRODUCT", "MISFIELD", Messages.messages.getMessage("ENDWITH"), "ERROR");
					return;
				}
				model.type = 2;
				if (upperCase)
				{
					model.choices[0] = fieldText.toUpperCase();
				}
				else
				{
					model.choices[0] = fieldText;
				}
			}
			else
				if (matchRadio.isSelected())
				{
					// flag stays true until some match field holds text. Each empty field sets its
					// slot to null. For example, if only fields 1 and 4 are filled, choices
					// becomes a, null, null, d, null, null and the type becomes 3.
					boolean flag = true;
					String fieldText = matchField1.getText();
					if (fieldText == null || fieldText.length() == 0)
					{
						model.choices[0] = null;
					}
					else
					{
						if (upperCase)
						{
							model.choices[0] = fieldText.toUpperCase();
						}
						else
						{
							model.choices[0] = fieldText;
						}
						flag = false;
					}
					
					fieldText = matchField2.getText();
					if (fieldText == null || fieldText.length() == 0)
					{
						model.choices[1] = null;
					}
					else
					{
						if (upperCase)
						{
							model.choices[1] = fieldText.toUpperCase();
						}
						else
						{
							model.choices[1] = fieldText;
						}
						flag = false;
					}
					
					fieldText = matchField3.getText();
					if (fieldText == null || fieldText.length() == 0)
					{
						model.choices[2] = null;
					}
					else
					{
						if (upperCase)
						{
							model.choices[2] = fieldText.toUpperCase();
						}
						else
						{
							model.choices[2] = fieldText;
						}
						flag = false;
					}
					
					fieldText = matchField4.getText();
					if (fieldText == null || fieldText.length() == 0)
					{
						model.choices[3] = null;
					}
					else
					{
						if (upperCase)
						{
							model.choices[3] = fieldText.toUpperCase();
						}
						else
						{
							model.choices[3] = fieldText;
						}
						flag = false;
					}
					
					fieldText = matchField5.getText();
					if (fieldText == null || fieldText.length() == 0)
					{
						model.choices[4] = null;
					}
					else
					{
						if (upperCase)
						{
							model.choices[4] = fieldText.toUpperCase();
						}
						else
						{
							model.choices[4] = fieldText;
						}
						flag = false;
					}

					
					fieldText = matchField6.getText();
					if (fieldText == null || fieldText.length() == 0)
					{
						model.choices[5] = null;
					}
					else
					{
						if (upperCase)
						{
							model.choices[5] = fieldText.toUpperCase();
						}
						else
						{
							model.choices[5] = fieldText;
						}
						flag = false;
					}
					
					// When all six fields are empty, the error is shown. By then every slot has
					// already been set to null, while model.type keeps its previous value and the
					// dialog stays open.
					if (flag)
					{
						Messages.showMessage(null, true, "PRODUCT", "MISFIELD", Messages.messages.getMessage("MATCHVAL"),
							"ERROR");
						return;
					}
					model.type = 3;
				
				}
		}
		// Also reached when no radio is selected; the dialog is then hidden without changing the
		// model.
		super.setVisible(false);
	}

	void cancel(ActionEvent event)
	{
		// A type 4 criterion survives cancel untouched. Any other type becomes 0 with choices[0]
		// cleared, while choices[1] to choices[5] keep their values.
		if (model.type != 4)
		{
			model.type = 0;
			model.choices[0] = null;
		}
		super.setVisible(false);
	}
}
