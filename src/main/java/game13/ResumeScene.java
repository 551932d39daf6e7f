package game13;

/**
 * Re-initialises the screens and enters the game scene.
 */
public class ResumeScene extends MenuScreen3 {
	public ResumeScene() {
	}

	@Override
	public final void onPause() {
		// Init menus again
		MainCanvas.initScreens();

		// Enter the game scene
		GameScene.getInstance().enter();
	}
}
