/*
 * Holds public byte, short and int arrays as fields, with no methods.
 */
package game14;

public final class ModelData {

    public byte[] tileData;
    public byte[] flags;
    public byte[] indexData;
    public short[] vertexX;
    public short[] vertexY;

    public int[] visibleFlags;
    public int[] flipFlags;
}
