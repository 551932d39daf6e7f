/*
 * On cleanup, sets up the canvas screens, then shows the shared GameScreen3.
 */
package game10;

public class LoadingScreen extends MenuScreen3 {
	private static int guard;

	@Override
	public final void cleanup() {
		GameCanvas.initScreens();
		GameScreen3.getInstance().show();
	}
}
