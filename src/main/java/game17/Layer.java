package game17;

public class Layer {
    public byte[] attackFrames;
    public int baseIndex;
    public boolean enabled;
    public int frameStride;
    public byte[] hitFrames;
    public int[] indexTable;
    public byte[] actionFrames;
    public boolean animated;
    public int baseOffset;
    public long createdAt;
    public int[] cycle;
    public int[] frameBases;
    public int[] frameKeys;
    public SyncVector frameList;
    public int[] frameOffsets;
    public int[] frameSideOffsets;
    public SyncVector frames;
    public byte[] frameTable;
    public boolean hasOffsets;
    public byte[] idleFrames;
    public int[] indices;
    public long lastUsed;
    public boolean loaded;
    public byte[] moveFrames;
    public int[] offsets;
    public Motion[] parts;
    public int sideOffset;
    public byte[] specialFrames;
    public boolean visible;
    public Layer(short p0, boolean p1) {
    }

    public int draw(ScaledGraphics p0, int p1, int p2, int p3, int p4) { return 0; }
    public Object drawPrimary(ScaledGraphics p0, int p1, int p2, int p3, int p4) { return null; }
    public Object drawSecondary(ScaledGraphics p0, int p1, int p2, int p3, int p4) { return null; }
    public int drawBack(ScaledGraphics p0, int p1, int p2, Object p3, int p4) { return 0; }
    public void drawBack(ScaledGraphics p0, int p1, int p2, byte p3, int p4) {}
    public int drawBack(ScaledGraphics p0, int p1, int p2, int p3, int p4) { return 0; }
    public void drawBase(ScaledGraphics p0, int p1, int p2, int p3, int p4) {}
    public int drawFront(ScaledGraphics p0, int p1, int p2, Object p3, int p4) { return 0; }
    public void drawFront(ScaledGraphics p0, int p1, int p2, byte p3, int p4) {}
    public int drawFront(ScaledGraphics p0, int p1, int p2, int p3, int p4) { return 0; }
    public void drawLayer(ScaledGraphics p0, int p1, int p2, int p3, int p4) {}
    public int drawOverlay(ScaledGraphics p0, int p1, int p2, int p3, int p4) { return 0; }
    public void drawOverlayLayer(ScaledGraphics p0, int p1, int p2, Object p3, int p4) {}
    public void drawTop(ScaledGraphics p0, int p1, int p2, int p3, int p4) {}
    public void load() {}
    public void paintAt(ScaledGraphics p0, int p1, int p2, Object p3, int p4) {}
    public void paintAt(ScaledGraphics p0, int p1, int p2, int p3, int p4) {}
    public void paintScaled(ScaledGraphics p0, int p1, int p2, Object p3, int p4) {}
    public void paintScaled(ScaledGraphics p0, int p1, int p2, int p3, int p4) {}
}
