/*
 * When shown, initialises the canvas screens, then shows the shared game screen.
 */
package game6;

public class SplashScreen extends MenuScreen {

  private static int opaqueFlag;

  @Override
  public final void onShow()
  {
    GameCanvas.initScreens();
    GameScreen.getInstance().show();
  }
}
