/*
 * Static wrappers that pass their arguments unchanged to JOptionPane's message and confirm
 * dialogs.
 */
package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

public class CL_OptionPane {

	public static void showMessageDialog(Component _parent, Object _message, String _title, int _type) {
		JOptionPane.showMessageDialog(_parent, _message, _title, _type);
	}

	// Returns the JOptionPane answer (YES_OPTION, NO_OPTION, CLOSED_OPTION...)
	public static int showConfirmDialog(Component _parent, Object _message, String _title, int _option) {
		// _option picks the button set, such as YES_NO_OPTION; the modal call blocks until the
		// dialog closes.
		return JOptionPane.showConfirmDialog(_parent, _message, _title, _option);
	}
}
