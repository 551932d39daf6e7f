package game14;

/**
 * Reset builds GameScreen's scenes before showing the GameScreen2 singleton, and does not call
 * super.reset().
 */
public class MainScreen extends MenuScreen3 {

	private static int guard;

	@Override
	public final void reset() {
		if (guard != guard) {
			int x=0,y=0;
		}
		GameScreen.initScenes();
		GameScreen2.getInstance().show();
	}

}
