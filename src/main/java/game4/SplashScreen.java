/*
 * When shown, it initialises all screens, then activates the shared GameScreen2 instance.
 */
package game4;

public class SplashScreen extends BaseScreen2 {
    private static int opFlag;

    @Override
    public final void show() {
        GameScreen.initScreens();
        GameScreen2.getInstance().activate();
    }
}
