/*
 * On each update, initializes the game screens and then shows the GameScreen2 instance.
 */
package game21;

public class LoadingScreen extends MenuScreen3 {

    private static int guardValue;

    @Override
    public final void update() {
        if (guardValue != guardValue)
            guardValue = guardValue;
        // Repeated on every update call, together with the getInstance work.
        GameScreen.initScreens();
        GameScreen2.getInstance().show();
    }
}
