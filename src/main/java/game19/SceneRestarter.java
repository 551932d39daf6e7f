/*
 * When shown, reinitialises game data through MainCanvas and then activates the main scene
 * singleton.
 */
package game19;

public class SceneRestarter extends MenuScreen3
{

    // 从未赋值；下面的自比较恒为假
    private static int guard;

    @Override
    public final void onShow()
    {
        if (guard != guard)
        {
        }
        MainCanvas.initGameData();
        MainScene.getInstance().activate();
    }
}
