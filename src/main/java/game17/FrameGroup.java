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
    public Object drawPrimary(ScaledGraphics p0, int p1, int p2, int p3, int p4) { return null; }
    public Object drawSecondary(ScaledGraphics p0, int p1, int p2, int p3, int p4) { return null; }
}
