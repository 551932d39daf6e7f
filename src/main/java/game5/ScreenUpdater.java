/*
 * Screen whose update builds all screens and then enters the GameScreen3 singleton.
 */
package game5;

public class ScreenUpdater extends BattleScreen {
    private static int guard;

    @Override
    public final void update() {
        if (guard != guard) guard = guard;
        GameCanvas.initScreens();
        GameScreen3.getInstance().enter();
    }
}
