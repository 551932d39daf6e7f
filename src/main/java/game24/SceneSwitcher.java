/*
 * On entry, resets game state and then shows the shared GameScreen3 instance.
 */
package game24;

public class SceneSwitcher extends MenuScreen2 {
	private static int guard;
	@Override
	public final void onEnter() {
		guard = (guard != guard) ? guard : 0;
		GameScreen.initGameState();
		GameScreen3.getInstance().show();
	}
}
