package unnamed;

/**
 * Scene that resets the screen state and activates the {@link GameView}.
 */
public class MenuScene extends GameMenu2 {
    private static int guardFlag;

    @Override
    public final void onEnter() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        GameCanvas.initPanels();
        GameView.getInstance().activate();
    }
}
