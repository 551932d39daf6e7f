/*
 * Groups five public byte and short arrays, with no logic of its own.
 */
package game3;

public final class MapData
{
    public byte[] tileIds;
    public byte[] tileFlags;
    public short[] offsets;
    public short[] lengths;
    public byte[] extraBytes;
}
