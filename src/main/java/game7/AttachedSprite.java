package game7;

/**
 * A sprite a character carries (SpriteRegistry.sprites): its frames play one a tick until its
 * ticks run out, then it leaves the list; a shifted one is drawn below the character.
 */
public final class AttachedSprite {
    public boolean removed;
    public boolean shifted;
    private final int spriteId;
    private int ticksLeft;
    private int frame;

    public AttachedSprite(int spriteId, int ticks, boolean shifted) {
        this.spriteId = spriteId;
        this.ticksLeft = ticks;
        this.shifted = shifted;
    }

    public void update() {
        this.frame++;
        if (--this.ticksLeft <= 0) {
            this.removed = true;
        }
    }

    public void render(ScaledGraphics g, int x, int y) {
        SpriteCache.drawSprite(g, this.spriteId, x, y, 0, Anchors.topCenter, this.frame);
    }

    public void draw(ScaledGraphics g, int x, int y) {
        render(g, x, y);
    }
}
