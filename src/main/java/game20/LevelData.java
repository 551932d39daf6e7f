/*
 * Public arrays with no behavior of their own; other code fills them and reads them.
 */
package game20;

public final class LevelData {

    public byte[] ipixelStar;
    public byte[] scrollXLow;
    public short[] vScrollY;
    public short[] vScrollYHigh;
    public byte[] counter;

    public short[] spriteXs;
    public short[] spriteYs;
    public byte[] tileIndices;
}
