package game20;

import javax.microedition.lcdui.Image;

/**
 * The in-game screen MainCanvas.initScreens creates: the world screen with the menu background
 * image and the game's title and client texts, which stay null until set.
 */
public class GameScreen extends World {
    public static Image backgroundImage;
    public static String title;
    public static String clientInfo;

    /** Set while the screen shows its alternative caption over the player instead of the mode's. */
    public boolean altCaption;

    /** After an action: the soft keys are dropped and the world's selection starts again. */
    public void finish() {
        primaryTarget = null;
        secondaryTarget = null;
        tertiaryTarget = null;
        refresh();
    }

    public void refreshAfterMove() {
        refresh();
    }

    public void refreshAfterEquip() {
        refresh();
    }
}
