package text.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides utilities for file operations.
 */
public class FileUtils {

	/**
	 * Never closes inputStream; the caller owns it. Any exception gives false and may leave a
	 * partly written file.
	 */
	public static boolean copyToFile(InputStream inputStream, String destination) {
		try {
			OutputStream out = new FileOutputStream(new File(destination));
			try {
				int read;
				byte[] bytes = new byte[1024];
				while ((read = inputStream.read(bytes)) != -1) {
					out.write(bytes, 0, read);
				}
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sums file lengths under a directory recursively; directories add nothing themselves. A plain
	 * file gives 0, because listFiles returns null for it.
	 */
	public static long sizeOf(File file) {
		if (!file.exists()) {
			return 0;
		}
		File[] list = file.listFiles();
		if (list == null) {
			return 0;
		}
		long size = 0;
		for (File child : list) {
			size += (child.isDirectory() ? sizeOf(child) : child.length());
		}
		return size;
	}

	/**
	 * Copies an {@code InputStream} to an {@code OutputStream}.
	 * @param dataIn the {@code InputStream} to read from.
	 * @param dataOut the {@code OutputStream} to write to.
	 * @return {@code true} if the copy succeeded.
	 * @throws IOException thrown if mishap occurs during read/write.
	 */
	public static boolean copy(InputStream dataIn, OutputStream dataOut) throws IOException {
		// Neither stream is closed or flushed here. Returns only true; failures surface as
		// IOException.
		int data;
		byte[] buffer = new byte[1024];
		while ((data = dataIn.read(buffer)) != -1) {
			dataOut.write(buffer, 0, data);
		}
		return true;
	}

	/** Recursively deletes a directory's contents and then the directory itself. */
	public static boolean deleteRecursively(File file) {
		// Null, a missing path or a plain file return true without deleting anything, since
		// listFiles gives null for them.
		if (file == null) {
			return true;
		}

		boolean success = true;
		File[] children = file.listFiles();
		if (children == null) {
			return true;
		} else {
			for (File child : children) {
				// After the first failure, && short-circuits, so the remaining children are not
				// attempted and the directory is kept.
				success = child.isDirectory() ? success && deleteRecursively(child) :
						success && child.delete();
			}
			return success && file.delete();
		}
	}

	/**
	 * Retrieves the base filename for a fully-resolved path.
	 * @param path the path to resolve into a base filename.
	 * @return the "base name" (sans extension) for the specified path.
	 */
	public static String baseName(String path) {
		File file = new File(path);
		String name = file.getName();
		// Cuts at the first dot: "archive.tar.gz" gives "archive".
		if (name.contains(".")) {
			name = name.substring(0, name.indexOf("."));
		}

		return name;
	}

	/**
	 * Loads a data file into a string.
	 * @param fileName the name of file to slurp.
	 * @return a {@code String} containing the contents of the file.
	 * @throws IOException thrown if the file doesn't exist or if it cannot be read.
	 */
	public static String readFile(String fileName) throws IOException {
		// FileReader decodes with the platform default charset.
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		StringBuilder data = new StringBuilder();
		String line;
		// Every line, the last included, gets the platform separator appended, so the result can
		// differ from the file's bytes.
		String ls = System.getProperty( "line.separator" );
		try {
			while ((line = reader.readLine()) != null) {
				data.append(line);
				data.append(ls);
			}
		} finally {
			reader.close();
		}
		return data.toString();
	}

	/**
	 * Writes text to a file.
	 * @param fileName the file to write the data to.
	 * @throws IOException thrown if there's an IO error while writing.
	 */
	public static void writeFile(final File fileName, final String data) throws IOException {

		// Replaces any existing content and encodes with the platform default charset.
		FileWriter writer = new FileWriter(fileName);
		try {
			writer.write(data);
		} finally {
			writer.close();
		}
	}

	/**
	 * Writes text to a file existing at the specified path.
	 * @param path the fully-resolvable path to write.
	 * @throws IOException thrown if there's an IO error while writing.
	 */
	public static void writeFilePath(String path, String content) throws IOException {
		writeFile(new File(path), content);
	}
}
