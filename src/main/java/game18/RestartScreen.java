/*
 * Screen that, when hidden, rebuilds all canvas screens and then fetches and activates the game
 * screen singleton.
 */
package game18;

public class RestartScreen extends MenuScreen3 {
   private static int unusedFlag;

   @Override
   public final void onHide() {
      if (unusedFlag != unusedFlag) {
      }

      MainGameCanvas.initScreens();
      GameScreen.getInstance().activate();
   }
}
