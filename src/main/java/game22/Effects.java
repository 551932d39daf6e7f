package game22;

/** The effect animations the callers start under these names: AnimatedEffect plays them. */
public class Effects {
    public static void attach(int spriteId, Player owner, int repeats) {
        AnimatedEffect.spawnOwned(spriteId, owner, repeats);
    }
    public static void spawn(int spriteId, int x, int y, int repeats) {
        AnimatedEffect.spawnAt(spriteId, x, y, repeats);
    }
    public static void spawnFlipped(int spriteId, int x, int y, int repeats, byte facing) {
        AnimatedEffect.spawnDirected(spriteId, x, y, repeats, facing);
    }
}
