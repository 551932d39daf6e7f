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

    public int draw(ScaledGraphics g, int x, int y, int frame, int transform) { return 0; }
    public Object drawPrimary(ScaledGraphics g, int x, int y, int frame, int transform) { return null; }
    public Object drawSecondary(ScaledGraphics g, int x, int y, int frame, int transform) { return null; }
    public int drawBack(ScaledGraphics g, int x, int y, Object frame, int transform) { return 0; }
    public void drawBack(ScaledGraphics g, int x, int y, byte frame, int transform) {}
    public int drawBack(ScaledGraphics g, int x, int y, int frame, int transform) { return 0; }
    public void drawBase(ScaledGraphics g, int x, int y, int frame, int transform) {}
    public int drawFront(ScaledGraphics g, int x, int y, Object frame, int transform) { return 0; }
    public void drawFront(ScaledGraphics g, int x, int y, byte frame, int transform) {}
    public int drawFront(ScaledGraphics g, int x, int y, int frame, int transform) { return 0; }
    public void drawLayer(ScaledGraphics g, int x, int y, int frame, int transform) {}
    public int drawOverlay(ScaledGraphics g, int x, int y, int frame, int transform) { return 0; }
    public void drawOverlayLayer(ScaledGraphics g, int x, int y, Object frame, int transform) {}
    public void drawTop(ScaledGraphics g, int x, int y, int frame, int transform) {}
    public void load() {}
    public void paintAt(ScaledGraphics g, int x, int y, Object frame, int transform) {}
    public void paintAt(ScaledGraphics g, int x, int y, int frame, int transform) {}
    public void paintScaled(ScaledGraphics g, int x, int y, Object frame, int transform) {}
    public void paintScaled(ScaledGraphics g, int x, int y, int frame, int transform) {}
}
