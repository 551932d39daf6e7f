/*
 * Holds frame bytes, colour and extra bytes, plus start and length shorts.
 */
package game5;

public final class FrameSet {
   public byte[] frameData;
   public byte[] colorData;
   public byte[] extraData;
   public short[] frameStarts;
   public short[] frameLengths;
}
