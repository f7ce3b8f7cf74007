package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class CL_OptionOpenPane {

	// Opens the chooser at _start; returns the chosen file, or null
	public static File showOpenDialogFile(Component _parent, JFileChooser _chooser, String _sTitle, String _sApprove, File _start) {
		_chooser.setDialogTitle(_sTitle);
		// _start must not be null, because isFile is called on it.
		_chooser.setCurrentDirectory(_start);
		// Only an existing file is preselected. A folder only sets where the chooser opens.
		if (_start.isFile())
			_chooser.setSelectedFile(_start);
		if (_chooser.showDialog(_parent, _sApprove) == JFileChooser.APPROVE_OPTION)
			return _chooser.getSelectedFile();
		return null;
	}
}
