/*
 * On entry, initializes the game, then activates the shared `GameScreen2`.
 */
package game17;

public class ScreenStarter extends MenuScreen5
{
   private static int guard;
   
   @Override
   public final void onEnter() {
        if (ScreenStarter.guard != ScreenStarter.guard) {
        }
        GameCanvas.initGame();
        GameScreen2.getInstance().activate();
   }
}
