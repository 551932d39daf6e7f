package game17;

public class BeautyLayer {
    public SyncVector frames;
    public void draw(ScaledGraphics p0, int p1, int p2, Object p3, int p4) {}
}
