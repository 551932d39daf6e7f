package game19;

public class ScrollPhysics {
    public static ScrollPhysics instance;
    public int itemSize;
    public int offsetX;
    public int offsetY;

    public int animate() {
        return 0;
    }

    public void applyTransform(ScaledGraphics a0, int a1, int a2, int a3, int a4) {
    }

    public int centerOn(int a0) {
        return 0;
    }

    public int configure(int a0, int a1, int a2, int a3, int a4, int a5, boolean a6, int a7) {
        return 0;
    }

    public int reset() {
        return 0;
    }

    public ScrollStep update() {
        return null;
    }
    public int posY;
}
