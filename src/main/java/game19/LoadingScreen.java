package game19;

public class LoadingScreen {

    public void show() {
    }
}
