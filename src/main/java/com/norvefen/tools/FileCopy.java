package com.norvefen.tools;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a stream (a bundled resource) into a file.
 */
public class FileCopy {

	/**
	 * Copies everything from in to out and flushes out. The caller keeps out open.
	 *
	 * @param closeInput true to close in when done
	 */
	public static void copyfile(InputStream in, FileOutputStream out, boolean closeInput) throws IOException {
		if (in == null) {
			throw new IOException("source not found");
		}
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.flush();
		} finally {
			if (closeInput) {
				in.close();
			}
		}
	}
}
