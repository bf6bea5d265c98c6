// Stand-in for the maker's GUI library class hec.gui.NameDialog: asks for a name and a
// description, with room for an accessory panel, and OK / Cancel buttons.
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

public class NameDialog extends RmaJDialog {

	private JTextField _nameField;
	private JTextField _descriptionField;
	private JPanel _accessoryHolder;
	private boolean _canceled = true;

	public NameDialog(Frame parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}

	public NameDialog(Dialog parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}

	private void buildControls() {
		JPanel fields = new JPanel(new GridBagLayout());
		_nameField = new JTextField(25);
		_descriptionField = new JTextField(25);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = 0;
		fields.add(new JLabel("Name:"), gbc);
		gbc.gridy = 1;
		fields.add(new JLabel("Description:"), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 0;
		fields.add(_nameField, gbc);
		gbc.gridy = 1;
		fields.add(_descriptionField, gbc);

		_accessoryHolder = new JPanel(new BorderLayout());
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener(e -> {
			if (e.getID() == ButtonCmdPanel.OK_BUTTON) {
				cmdOk_Action(e);
			} else if (e.getID() == ButtonCmdPanel.CANCEL_BUTTON) {
				setVisible(false);
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(_accessoryHolder, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(buttons.getButton("OK"));
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Puts a panel of further choices below the name and description.
	 */
	public void setAccessoryPanel(JComponent panel) {
		_accessoryHolder.removeAll();
		if (panel != null) {
			_accessoryHolder.add(panel, BorderLayout.CENTER);
		}
		pack();
	}

	/**
	 * The name typed in the dialog.
	 */
	@Override
	public String getName() {
		if (_nameField == null) {
			return super.getName();
		}
		return _nameField.getText().trim();
	}

	public String getDescription() {
		return _descriptionField.getText().trim();
	}

	/**
	 * True unless the dialog was closed with OK since it was last shown.
	 */
	public boolean isCanceled() {
		return _canceled;
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			_canceled = true;
		}
		super.setVisible(visible);
	}

	protected void cmdOk_Action(ActionEvent e) {
		_canceled = false;
		setVisible(false);
	}
}
