package game22;

/** The hit and skill animations the callers start under these names: AnimatedEffect plays them. */
public class Sound {
    public static void playAt(short spriteId, int x, int y, int repeats, byte facing) {
        AnimatedEffect.spawnDirected(spriteId, x, y, repeats, facing);
    }
    public static void playOn(int spriteId, Player owner, int seconds) {
        AnimatedEffect.spawnTimed(spriteId, owner, seconds);
    }
    public static void spawnAt(int spriteId, int x, int y, int repeats) {
        AnimatedEffect.spawnAt(spriteId, x, y, repeats);
    }
}
