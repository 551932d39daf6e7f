package game11;

import javax.microedition.media.Player;

// The game's music: plays and stops the player it holds, when it holds one.
public class SoundPlayer {
    public Player player;

    public void play() {
        try {
            if (this.player != null) {
                this.player.start();
            }
        } catch (Exception e) {
        }
    }

    public void stop() {
        try {
            if (this.player != null) {
                this.player.stop();
            }
        } catch (Exception e) {
        }
    }
}
