package game12;

public class SelectScreen {

    public void show() {
    }
}
