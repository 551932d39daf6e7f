/*
 * On show, resets the game state and activates the shared GameScreen.
 */
package game12;

public class LoadScreen extends MenuScreen3 {
	private static int guard;

	@Override
	public final void onShow() {
		if (guard != guard) {
		}
		GameView.initGameState();
		GameScreen.getInstance().activate();
	}
}
