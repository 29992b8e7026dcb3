package app.dormetix.listeners;

/**
 * Model for one audio file row.
 */
public class AudioFileInfo {

    /**
     * RowClickListener matches selected rows against path with String.equals.
     */
    public String name;
    public String path;
    public String duration;
}
