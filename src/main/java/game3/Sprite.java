package game3;

// A missile's trail spark: where it stands, its kind, and the frame its animation has reached; the
// missile drops it once the frame has run past its last.
public class Sprite {
    public int frame;
    private final int posX;
    private final int posY;
    private final int kind;

    public Sprite(int x, int y, int kind) {
        this.posX = x;
        this.posY = y;
        this.kind = kind;
    }

    public int advance() {
        return ++frame;
    }

    public int draw(ScaledGraphics g) { return 0; }
}
