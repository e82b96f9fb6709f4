/*
 * Formats a byte count as megabytes with two decimals.
 */
package com.norverio.filefolderlocker.filemngr;

import java.util.Locale;

/**
 * Sizes as the progress dialogs show them
 */
public class DurationManager {

    /**
     * @param bytes a size in bytes
     * @return the size in megabytes, with two decimals
     */
    public static String getFileSize(long bytes) {
        // Locale.US keeps the dot as the separator; for example, 1572864 bytes is 1.5 MiB and is
        // shown as 1.50.
        return String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024.0));
    }
}
