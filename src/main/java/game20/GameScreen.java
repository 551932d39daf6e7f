package game20;

import javax.microedition.lcdui.Image;

/**
 * The in-game screen MainCanvas.initScreens creates: the world screen with the menu background
 * image and the game's title, which stay null until set.
 */
public class GameScreen extends World {
    public static Image backgroundImage;
    public static String title;

    /** Set while the screen shows its alternative caption over the player instead of the mode's. */
    public boolean altCaption;

    /** After an action the world's selection and soft keys start again. */
    public void finish() {
        refresh();
    }

    public void refreshAfterMove() {
        refresh();
    }

    public void refreshAfterEquip() {
        refresh();
    }
}
