/*
 * Holds a sheet format code and image path, which ImageRef.getName reads to build names.
 */
package game16;

public final class SheetInfo {
    public int format;
    public String imagePath;
}
