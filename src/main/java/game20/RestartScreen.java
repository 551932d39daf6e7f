/*
 * Hiding this screen rebuilds all screens, then shows the shared canvas again.
 */
package game20;

public class RestartScreen extends BattleScreen {
    private static int guardFlag;

    @Override
    public final void onHide() {
        if (guardFlag != guardFlag) {
        }
        MainCanvas.initScreens();
        GameCanvas2.getInstance().onShow();
    }
}
