/*
 * Packs a file or folder tree into a zip archive, unpacks an archive into a folder, builds a flat
 * list of relative file and folder names, and deletes trees recursively. zipFolder writes one
 * entry named after the last path segment for a plain file, or hands a directory to zipSubFolder,
 * which recurses and names each entry by cutting the parent path's length off its path.
 * generateFileAndFolderList reads the shared static sourceFolder and appends to the shared static
 * fileList, so updateSourceFolder must run and fileList must be assigned before it. unzipFolder
 * creates the target folder and writes every entry whose resolved path stays inside it.
 */
package com.norverio.filefolderlocker.utils;

import android.app.Activity;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * This Class is a utility class used to create folders
 * and manage zip files, packing files and folders into zip archives and extracting them again
 */
public class DirectoryUtils {
    /**
     * Absolute parent path with a trailing separator, set by updateSourceFolder; its length is the
     * prefix cut from every name added to fileList. It is null when the last file passed to
     * updateSourceFolder did not exist.
     */
    public static String sourceFolder;
    /**
     * Shared output of generateFileAndFolderList; it is never created here, so callers must assign
     * a list first and clear it between runs.
     */
    public static ArrayList<String> fileList;


    /**
     * this function packs the file or folder at the given path into a zip archive
     * @param sourcePath the path of file or folder that need to be packed
     * @param zipFilePath the path location where you want to save the zip archive
     * @param zipName the name of the zip archive
     * @throws IOException when the archive can't be written
     */
    public static void zipFolder(String sourcePath,
                                 String zipFilePath, String zipName, Activity activity) throws IOException {
        File inputFile = new File(sourcePath);
        try {
            // The two strings are joined with no separator, so zipFilePath must already end with
            // one, e.g. "/sdcard/out/" plus "a.zip".
            FileOutputStream dest = new FileOutputStream(zipFilePath + zipName);
            BufferedOutputStream buffOut = new BufferedOutputStream(dest);
            ZipOutputStream out = new ZipOutputStream(buffOut);
            if (!inputFile.isDirectory()) {
                int BUFFER = 2048;
                byte data[] = new byte[BUFFER];
                FileInputStream fi = new FileInputStream(sourcePath);
                BufferedInputStream origin = new BufferedInputStream(fi,
                        BUFFER);
                // Only "/" splits the name here, so "/data/x/notes.txt" becomes the root entry
                // "notes.txt".
                ZipEntry entry = new ZipEntry(getLastPathComponent(sourcePath));
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            } else {
                // Cutting the parent's length keeps the folder's own name in every entry: for
                // /data/docs the prefix "/data" is 5 characters, so /data/docs/a.txt becomes
                // "/docs/a.txt", leading separator included.
                zipSubFolder(out, inputFile,
                        inputFile.getParent().length());
            }
            // Closing the zip stream writes the archive's central directory and closes the
            // buffered and file streams beneath it.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed and then rethrown, so callers still see the failure.
            throw e;
        }

    }

    /**
     *  a helper function that adds a Folder and its SubFolders to the zip stream
     * @param out zip out stream
     * @param folder folder that needs to be packed
     * @param basePathLength length of the path prefix cut from each entry name
     * @throws IOException
     */
    public static void zipSubFolder(ZipOutputStream out, File folder,
                                    int basePathLength) throws IOException {
        final int BUFFER = 2048;
        // Only files become entries; a folder with no files inside produces no entry and is not
        // kept in the archive.
        File[] fileList = folder.listFiles();
        for (File file : fileList) {
            if (file.isDirectory()) {
                // basePathLength is passed on unchanged, so entries at every depth stay relative
                // to the same root.
                zipSubFolder(out, file, basePathLength);
            } else {
                byte data[] = new byte[BUFFER];
                String unmodifiedFilePath = file.getPath();
                String relativePath = unmodifiedFilePath
                        .substring(basePathLength);
                FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                BufferedInputStream origin = new BufferedInputStream(fi,
                        BUFFER);
                ZipEntry entry = new ZipEntry(relativePath);
                // putNextEntry closes any entry still open, so each file's bytes go under its own
                // name.
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
        }
    }

    /**
     * gets the last path component from the path of the file/folder
     * @param filePath path of the particular file/folder
     * @return last name of the particular file
     */
    public static String getLastPathComponent(String filePath) {
        // split drops trailing empty strings, so a path ending in "/" yields the part before it:
        // "a/b/" gives "b".
        String[] segments = filePath.split("/");
        return segments[segments.length - 1];
    }


    /**
     * A helper function that adds the file/folder and everything inside it to the list,
     * relative to the source folder
     * @param file  file/folder that is located in the folder
     */
    public static void generateFileAndFolderList(File file) {
        // Files add their path relative to sourceFolder; folders add the same with a trailing
        // separator and then recurse into each child. With sourceFolder "/data/" and /data/docs
        // holding a.txt, the list gains "docs/" then "docs/a.txt".
        if (file.isFile()) {
            String fileName = generateFolderEntry(file.getAbsoluteFile()
                    .toString());
            fileList.add(fileName);
        }
        if (file.isDirectory()) {
            String fullName = file.getAbsoluteFile().toString();
            String relativeName = fullName.substring(
                    sourceFolder.length(), fullName.length());
            fileList.add(relativeName + File.separator);
            for (String filename : file.list()) {
                generateFileAndFolderList(new File(file, filename));
            }
        }
    }

    /**
     * Strips the sourceFolder prefix by length, so the path must begin with sourceFolder.
     */
    private static String generateFolderEntry(String file) {
        return file.substring(sourceFolder.length(), file.length());
    }


    /**
     * This helper function helps to set path of current folder where the file/folder is located
     * @param file
     */
    public static void updateSourceFolder(File file) {
        // Keeps everything before the last separator and appends File.separator, e.g. "/data/docs"
        // gives "/data/". A backslash is searched for only when the last "/" is not past the first
        // character.
        if (file.isFile() || file.isDirectory()) {
            String sourceFile = file.getAbsoluteFile().toString();
            int end = -1;
            if (sourceFile.lastIndexOf("/") > 0) {
                end = sourceFile.lastIndexOf("/");
            } else {
                end = sourceFile.lastIndexOf("\\");
            }
            sourceFolder = sourceFile.substring(0, end) + File.separator;
        } else {
            // A path that is neither file nor folder clears sourceFolder.
            sourceFolder = null;
        }

    }


    /**
     * this function helps to extract the zip archive located at its path
     * @param zipFile the path of the zip archive that needs to be extracted
     * @param newPath the path of location where the content needs to be extracted
     * @throws IOException when the archive can't be read or extracted
     */
    public static void unzipFolder(String zipFile, String newPath, Activity activity) throws IOException {
        // dirChecker creates the target with any missing parents, so the mkdir below finds it
        // already present.
        dirChecker(newPath);
        byte[] buffer = new byte[2048];
        try {
            File folderfile = new File(newPath);
            if (!folderfile.exists()) {
                folderfile.mkdir();
            }
            // The canonical base gets a trailing separator so the prefix test below cannot match a
            // sibling such as "/out2" for base "/out".
            String basePath = folderfile.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            ZipInputStream zinstream = new ZipInputStream(new FileInputStream(
                    zipFile));
            ZipEntry zentry = zinstream.getNextEntry();
            while (zentry != null) {
                String entryName = zentry.getName();
                File entry = new File(newPath + "/" + entryName);
                // Entries whose resolved path leaves the target folder, e.g. "../x", are skipped
                // without writing anything.
                if (!entry.getCanonicalPath().startsWith(basePath)) {
                    zentry = zinstream.getNextEntry();
                    continue;
                }
                // Parent folders are made for each entry because an archive need not list folder
                // entries before the files inside them.
                File parent = new File(entry.getParent());
                parent.mkdirs();
                FileOutputStream out = new FileOutputStream(entry);
                int n;
                // read returns -1 at the end of the current entry, so this loop copies exactly one
                // entry's bytes.
                while ((n = zinstream.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                zentry = zinstream.getNextEntry();
            }
            zinstream.closeEntry();
            zinstream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Creates the folder and any missing parents only when the path does not exist yet.
     */
    private static void dirChecker(String newPath) {
        File f = new File(newPath);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * this function recursively deletes a file, or a folder with its files and subfolders
     * @param fileOrDirectory file/folder that needs to be deleted
     */

    public static void deleteRecursive(Activity activity, File fileOrDirectory) {
        // Children go first because File.delete fails on a non-empty folder. A toast appears for
        // each path that fails, and a failed child also makes its parents fail, so one failure can
        // show several toasts.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(activity, child);
            }
        }
        if (!fileOrDirectory.delete())
            Toast.makeText(activity, "Move To Internal Storage First.", Toast.LENGTH_SHORT).show();

    }
}
