/*
 * Plain record of an index with a dy and dx offset.
 */
package game17;

public final class Offset {

    public int index;
    public int dy;
    public int dx;
}
