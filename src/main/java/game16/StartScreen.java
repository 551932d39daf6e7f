/*
 * On pause, resets the game state and enters the shared level screen.
 */
package game16;

public class StartScreen extends MapScene {
	private static int opaque = 0;

	@Override
	public final void onPause() {
		if (opaque != opaque) {
		}
		GameScreen.initState();
		LevelScreen.getInstance().enter();
	}
}
