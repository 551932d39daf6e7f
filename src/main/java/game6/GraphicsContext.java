package game6;

public class GraphicsContext {
    public void drawImage(Image p0, int p1, int p2, int p3) {
    }
}
