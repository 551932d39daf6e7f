/*
 * A plain public-field holder for byte, short and int arrays, with no behaviour.
 */
package game23;

public final class TileData
{
    public byte[] layerA;
    public byte[] layerB;
    public short[] indexTable;
    public short[] valueTable;
    public byte[] extraBytes;
    public int[] visible;
}
