/*
 * Reset reinitialises the screens through MainCanvas, then enters the shared GameScreen instance.
 */
package game11;

public class ScreenUpdater extends BattleTargetMenu {
    private static int guard;

    @Override
    public final void reset() {
        if (guard != guard) {
        }
        MainCanvas.initScreens();
        GameScreen.getInstance().enter();
    }
}
