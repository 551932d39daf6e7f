/*
 * Plain holder of three byte arrays and two short arrays, with no logic.
 */
package app.strings;

public final class MapData {
    public byte[] tileAttrs;
    public byte[] tileIds;
    public short[] spriteX;
    public short[] spriteY;
    public byte[] tileMeta;
}
