package app.ui.listeners;

import java.io.File;
import java.util.Comparator;

/**
 * Compares output files by their last-modified timestamps so newest items appear at the top.
 */
public final class FileDateComparator implements Comparator<File> {
    public static final FileDateComparator INSTANCE = new FileDateComparator();
    @Override
    public final int compare(File left, File right) {
        // Arguments are swapped for newest first; Long.compare avoids overflow from subtracting
        // timestamps.
        return Long.compare(right.lastModified(), left.lastModified());
    }
}
