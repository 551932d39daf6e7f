package game3;

// A missile's trail spark: where it stands, its kind, and the frame its animation has reached; the
// missile drops it once the frame has run past its last. Each kind steps and draws from its own
// effect sheet; its numbers are a hidden table.
public class Sprite {
    public int frame;
    private int tick;
    private final int posX;
    private final int posY;
    private final int kind;
    private static int[] codes;

    public Sprite(int x, int y, int kind) {
        this.frame = codes[0];
        this.tick = codes[0];
        this.posX = x;
        this.posY = y;
        this.kind = kind;
    }

    // The plain kind steps each tick, the others each codes[2]-th tick.
    public void advance() {
        if (this.kind == 0) {
            this.frame += codes[1];
        } else if (this.kind == codes[1] || this.kind == codes[2] || this.kind == codes[3] || this.kind == codes[4] || this.kind == codes[5]) {
            this.tick += codes[1];
            if (this.tick % codes[2] == 0) {
                this.frame += codes[1];
            }
        }
    }

    public void draw(ScaledGraphics g) {
        if (this.kind == 0) {
            g.drawRegion(World.fastEffectSheet, codes[0], this.frame * codes[3], codes[3], codes[3], codes[0], this.posX, this.posY, codes[0]);
        } else if (this.kind == codes[1]) {
            g.drawRegion(World.slowEffectSheet, codes[0], this.frame * codes[6], codes[6], codes[6], codes[0], this.posX, this.posY, codes[7]);
        } else if (this.kind == codes[2]) {
            g.drawRegion(World.wideEffectSheet, codes[0], this.frame * codes[8], codes[9], codes[8], codes[0], this.posX + codes[6], this.posY + codes[4], codes[6]);
        } else if (this.kind == codes[3]) {
            g.drawRegion(World.largeEffectSheet, codes[0], this.frame << codes[3], codes[10], codes[10], codes[0], this.posX + codes[6], this.posY + codes[4], codes[6]);
        } else if (this.kind == codes[4]) {
            g.drawRegion(World.altLargeEffectSheet, codes[0], this.frame << codes[3], codes[10], codes[10], codes[0], this.posX + codes[6], this.posY + codes[4], codes[6]);
        } else if (this.kind == codes[5]) {
            g.drawRegion(World.squareEffectSheet, codes[0], this.frame * codes[9], codes[9], codes[9], codes[0], this.posX + codes[6], this.posY + codes[4], codes[6]);
        }
    }
}
