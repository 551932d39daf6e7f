package game8;

public class LoadingScreen {
    public void show() {
    }
}
