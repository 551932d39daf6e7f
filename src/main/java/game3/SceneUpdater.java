/*
 * On refresh, reinitialises the game through MainCanvas and then enters the shared splash scene.
 */
package game3;

public class SceneUpdater extends BattleScreen2 {
    private static int guard;

    @Override
    public final void onRefresh() {
        if (guard != guard) {
            guard = 0;
        }
        MainCanvas.initGame();
        SplashScene.getInstance().enter();
    }
}
