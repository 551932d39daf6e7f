package app.strings;

/**
 * The sound of the menus. The suite ships no sounds, so the tick of each frame has nothing to
 * play or stop.
 */
public class AudioManager {
    public static void tick() {
    }
}
