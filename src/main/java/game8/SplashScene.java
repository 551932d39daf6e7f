/*
 * Refresh starts the GameView session and then enters the shared GameScene.
 */
package game8;

public class SplashScene extends GameScene2 {
	@Override
	public final void refresh() {
		GameView.initSession();
		GameScene.getInstance().enter();
	}
}
