/*
 * Holds one selected video's file path and title for the selection lists.
 */
package video.convert.listeners;

public class SelectedVideoItem {
    public String path;
    public String title;
}
