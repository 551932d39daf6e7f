package game6;

public class SplashScreen extends MenuScreen {

  private static int opaqueFlag;

  @Override
  public final void onShow()
  {
    if(opaqueFlag != opaqueFlag) {
      int flag = opaqueFlag;
    }
    GameCanvas.initScreens();
    GameScreen.getInstance().show();
  }
}
