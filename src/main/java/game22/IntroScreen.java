/*
 * On exit, rebuilds the canvas scenes and then activates the splash screen.
 */
package game22;

public class IntroScreen extends BattleHud {

    @Override
    public final void onExit() {
        GameCanvas.initScenes();
        SplashScreen.getInstance().activate();
    }

}
