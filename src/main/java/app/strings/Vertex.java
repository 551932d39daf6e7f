/*
 * Plain holder for three coordinates, plus extra int fields that its callers read and write.
 */
package app.strings;

public final class Vertex {
    public int coordX;
    public int coordY;
    public int coordZ;

    // ---- members its callers use ----
    public int baseY;
    public int index;
    public int width;
    public int x;
}
