package game6;

public class DialogBox2 {
    public void show() {
    }
}
