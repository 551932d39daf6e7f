/*
 * Plain holder for a size, title, path and two integer ids.
 */
package game8;

public final class Info {
    public int size;
    public String title, path;
    public int infoId;
    public int id;
}
