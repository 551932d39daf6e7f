package game19;

public class PopupScreen {

    public void show() {
    }
}
