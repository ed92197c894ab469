package text.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * A collection of utilities for handling ZIP/JAR files.
 *
 */
public class ZipUtils {

	/**
	 * Unzips the contents of an archive file.
	 * @param inputFile the zipped file.
	 * @param destination the directory to unzip all the files to.
	 * @return a String with the path to the root of the extracted files.
	 * @throws IOException if something bad happened during unzipping.
	 */
	public static String unzip(String inputFile, String destination) throws IOException {

		File dest = new File(destination);
		String destinationRoot = dest.getAbsolutePath();
		dest.mkdirs();
		// Taken after mkdirs so that symlinks in the root resolve the same way as in the entry
		// paths below.
		String canonicalRoot = dest.getCanonicalPath();
		List<File> files = new ArrayList<File>();
		ZipInputStream zipIn = null;
		InputStream inputStream = null;

		try {
			inputStream = new FileInputStream(inputFile);
			zipIn = new ZipInputStream(new BufferedInputStream(inputStream));
			ZipEntry zipEntry;
			while ((zipEntry = zipIn.getNextEntry()) != null) {
				String entryName = zipEntry.getName();
				File f = new File(destinationRoot, entryName);
				// Reject entries that would be written outside the destination directory.
				String entryPath = f.getCanonicalPath();
				// The separator is appended so that a sibling such as dest-other is not taken as
				// inside dest.
				if (!entryPath.equals(canonicalRoot) && !entryPath.startsWith(canonicalRoot + File.separator)) {
					throw new IOException("Entry is outside of the target directory: " + entryName);
				}
				if (zipEntry.isDirectory()) {
					f.mkdirs();
					files.add(f);
				} else {
					File parent = f.getAbsoluteFile().getParentFile();
					parent.mkdirs();
					// copyToFile leaves zipIn open, which the next getNextEntry needs. Its boolean
					// result is not checked, so extraction continues after a failed copy.
					FileUtils.copyToFile(zipIn, f.getAbsolutePath());
					zipIn.closeEntry();
					files.add(f);
				}
			}
		} catch (IOException ioe) {
			// The rollback removes only what this call created. File.delete fails on non-empty
			// directories, so those may remain.
			for (File f : files) {
				f.delete();
			}
			throw ioe;
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			if (zipIn != null) {
				zipIn.close();
			}
		}
		return destinationRoot;
	}


	/**
	 * Adds all files to a given {@code ZipOutputStream}, based on the already open {@code ZipOutputStream}, {@code zipOut},
	 * the list of {@code File}s, {@code files}, and the optional {@code filter}.
	 * @param filter the object used to check whether or not we are going to add a given file to the zip file.
	 * @param zipOut the already open {@code ZipOutputStream} we're adding new entries to.
	 * @param files the array of files we will tag onto the {@code zipOut} stream.
	 * @param dataIndex this is the index of the substring of file.getAbsolutePath() from which we start to copy, so that
	 * the zip file doesn't include any of the parent directory folders.
	 */
	private static void addFilesToZip(Predicate<File> filter, ZipOutputStream zipOut, File[] files, int dataIndex)
			throws IOException {

		for (File file : files) {

			// The filter applies only to the top level; directory contents are added unfiltered.
			if (!(filter == null || filter.test(file))) {
				continue;
			}
			if (file.isDirectory()) {
				// An empty directory produces no entry in the archive.
				addFilesToZip(null, zipOut, file.listFiles(), dataIndex);

			} else {
				// dataIndex strips the root and its separator: with root /a/b it is 5, so
				// /a/b/c/d.txt becomes c/d.txt. Names use the platform separator.
				zipOut.putNextEntry(new ZipEntry(file.getAbsolutePath().substring(dataIndex)));
				FileInputStream zf = new FileInputStream(file);
				try {
					FileUtils.copy(zf, zipOut);
				} finally {
					zf.close();
				}
				zipOut.closeEntry();
			}
		}
	}

	/**
	 * Creates a ZIP archive of a directory {@code dir} in the file {@code zipFile}.
	 * @param zipFile the file that should receive the ZIP data.
	 * @param dir the directory to be compressed.
	 * @throws IOException if a file reading problem occurs.
	 */
	public static void zip(File zipFile, File dir) throws IOException {
		// Replaces any existing zipFile. Closing zipOut also closes fileOut.
		final FileOutputStream fileOut = new FileOutputStream(zipFile);
		final ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(fileOut));
		// Entry names are relative to dir, so dir's own name is not stored.
		try {
			addFilesToZip(null, zipOut, dir.listFiles(), dir.getAbsolutePath().length() + 1);
		} finally {
			zipOut.close();
		}
	}
}
