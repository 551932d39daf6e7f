/*
 * Resets canvas state on update, then enters the shared Session4 screen.
 */
package app.strings;

public class LoadingScreen extends MenuScreen4 {

    @Override
    public final void update() {
        MainCanvas.resetState();
        Session4.getInstance().enter();
    }
}
