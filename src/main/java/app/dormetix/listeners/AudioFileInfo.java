package app.dormetix.listeners;

/**
 * Model for one audio file row.
 */
public class AudioFileInfo {

    /**
     * RowClickListener matches selected rows against filePath with String.equals.
     */
    public String filePath;
    public String title;
    public String subtitle;
}
