/*
 * A screen whose onPause initialises the game's screens and then shows the GameScreen4 singleton.
 */
package game7;

public class LoadingScreen extends MenuScreen3 {
    private static int guard;

    @Override
    public final void onPause() {
        int check = LoadingScreen.guard;
        if(check != LoadingScreen.guard) {
            check = LoadingScreen.guard;
        }

        // Initialises the screens first, then calls getInstance(), which also reloads the icon and
        // starts another loader thread.
        MainGameCanvas.initScreens();
        GameScreen4.getInstance().show();
    }
}
