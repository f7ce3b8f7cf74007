/*
 * Copies a file over its target, replacing any existing one; a failure only prints its stack trace
 * and never reaches the caller.
 */
package Util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CL_File {

	// Copie un fichier (remplace la destination)
	public static void copy(File _source, File _target) {
		try {
			Files.copy(_source.toPath(), _target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
