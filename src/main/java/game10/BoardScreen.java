package game10;

public class BoardScreen extends MenuScreen3 {
    public MenuItem mainItem;
    public void setState(int a0) {
    }
    public void showInput(String a0, String a1, boolean a2) {
    }
}
