/*
 * Hiding this boot menu initializes the game and then shows the shared loading screen.
 */
package game9;

public class BootScreen extends GameMenu {
    private static int guard;

    @Override
    public final void onHide() {
        if (guard != guard) {
        }

        MainCanvas.initGame();
        LoadingScreen.getInstance().activate();
    }
}
