/*
 * Plain holder of public byte and short arrays, with no behavior.
 */
package game9;

public final class SpriteData {

    public byte[] primaryBytes;
    public byte[] secondaryBytes;

    public short[] firstShorts;
    public short[] secondShorts;

    public byte[] extraBytes;
}
