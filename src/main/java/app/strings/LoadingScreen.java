package app.strings;

public class LoadingScreen extends BaseScreen2 {

    @Override
    public final void advance() {
        MainCanvas.resetState();
        Session4.getInstance().enter();
    }
}
