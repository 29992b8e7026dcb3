/*
 * A plain, mutable holder of three public strings, with no behavior.
 */
package app.convert.listener;

public class MediaLabels {
    public String name;
    public String type;
    public String detail;

}
