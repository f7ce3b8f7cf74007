package Util;

import Application.CL_Application;

import java.io.File;

public class CL_Path {

	// Install folder given by -p= (else the working folder), ending with one separator
	public static String getDefault() {
		String sPath = CL_Application.DEFAULT_JAR;
		// Strips every trailing separator, so "dir//" and "dir" both give "dir" plus exactly one
		// separator.
		while (sPath.endsWith("/") || sPath.endsWith(File.separator)) {
			sPath = sPath.substring(0, sPath.length() - 1);
		}
		return sPath + File.separator;
	}
}
