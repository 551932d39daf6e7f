/*
 * Plain data holder with public fields and no behaviour.
 */
package game17;

public final class FrameGroup {

    public int groupId;
    public Offset[] members;

    public byte[] attackFrames;
    public int baseIndex;
    public boolean enabled;
    public int frameStride;
    public byte[] hitFrames;
    public byte[] idleFrames;
    public int[] indexTable;
    public byte[] moveFrames;
    public int spriteId;
}
