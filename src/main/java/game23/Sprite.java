package game23;

public class Sprite extends AnimStrip {
    public java.util.Vector accessories;
    public boolean active;
    public boolean animated;
    public int baseOffsetX;
    public int baseOffsetY;
    public int[] cells;
    public int[] columns;
    public boolean finished;
    public java.util.Vector frameList;
    public int[] frameTimes;
    public java.util.Vector frames;
    public int[] frameTicks;
    public byte[] framesAttack;
    public byte[] framesCast;
    public byte[] framesIdle;
    public byte[] framesMoving;
    public int lastAccess;
    public long lastUsed;
    public boolean loaded;
    public boolean offsetBelow;
    public int[] offsetsX;
    public int[] offsetsY;
    public int[] rows;
    public boolean visible;
    public Sprite() {
    }
    public Sprite(short a0, boolean a1) {
    }
    public void draw(ScaledGraphics a0, int a1, int a2) {
    }
    public void draw(ScaledGraphics a0, int a1, int a2, int a3, int a4) {
    }
    public int drawOutline(ScaledGraphics a0, int a1, int a2, int a3, int a4) { return 0;
    }
    public void drawOverlay(ScaledGraphics a0, int a1, int a2, int a3, int a4) {
    }
    public void drawShadow(ScaledGraphics a0, int a1, int a2, int a3, int a4) {
    }
    public void drawUnder(ScaledGraphics a0, int a1, int a2, int a3, int a4) {
    }
    public void paint(ScaledGraphics a0, int a1, int a2) {
    }
    public void reload() {
    }
    public void render(ScaledGraphics a0, int a1, int a2, byte a3, int a4) {
    }
    public void render(ScaledGraphics a0, int a1, int a2, int a3, int a4) {
    }
    public void renderAlt(ScaledGraphics a0, int a1, int a2, byte a3, int a4) {
    }
    public void renderAlt(ScaledGraphics a0, int a1, int a2, int a3, int a4) {
    }
    public void update() {
    }
}
