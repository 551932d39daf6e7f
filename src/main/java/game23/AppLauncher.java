/*
 * When this screen hides, it sets up a new game session and then activates the splash screen.
 */
package game23;

// 初始化游戏会话并显示启动界面
public class AppLauncher extends MenuScreen2 {
    private static int sentinel = 0; //哨兵
    // 重写onHide方法
    @Override
    public final void onHide() {
        if (sentinel == sentinel) ;
        GameScreen.initGameSession();
        SplashScreen.getInstance().activate();
    }
}
