package game22;

public class DrawSurface {
    public int getTranslateX() { return 0; }
    public int getTranslateY() { return 0; }
    public void setClip(int p0, int p1, int p2, int p3) {}
    public void translate(int p0, int p1) {}
}
