/*
 * Pairs a path with an index; Tile reads both to build keys.
 */
package game22;

public final class Asset {
    public String path;
    public int index;

    public Asset() {
        super();
    }
}
