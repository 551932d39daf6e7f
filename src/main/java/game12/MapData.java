/*
 * Holds five public arrays and has no behaviour of its own.
 */
package game12;

public final class MapData {
    public byte tileIds[];
    public byte tileFlags[];
    public short offsetsX[];
    public short offsetsY[];
    public byte scripts[];
}
