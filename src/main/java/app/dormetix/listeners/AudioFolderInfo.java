package app.dormetix.listeners;

/**
 * Model for one audio folder listed in the folder chooser.
 */
public class AudioFolderInfo {

    /**
     * Folder path, turned into a File when filtering. The title is the label shown in the folder
     * list.
     */
    public String path;
    public String title;
}
