/*
 * Immutable holder for one list row: the display name, the file path and an icon resource id, read
 * back through getters.
 */
package com.norverio.filefolderlocker.filemngr;

/**
 * One row of the folder list: a file or folder and the icon it shows
 */
public class FileInfo {
    private String name;
    private String path;
    /**
     * A resource id; the tests expect values such as R.mipmap.directory_icon here.
     */
    private int image;

    public FileInfo(String name, String path, int image) {
        this.name = name;
        this.path = path;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getImage() {
        return image;
    }
}
