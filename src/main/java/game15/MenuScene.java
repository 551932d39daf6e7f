/*
 * When shown, initialises the game, then activates the shared MainScene instance.
 */
package game15;

public class MenuScene extends MenuScreen4 {

    @Override
    public final void onShow() {
        GameScreen.initGame();
        MainScene.getInstance().activate();
    }
}
