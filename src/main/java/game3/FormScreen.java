package game3;

// The scrolling form that holds text fields; input fields shift their hit area by its scroll offset.
public class FormScreen extends Container {
    public static FormScreen instance;  // InputField.java:235
    public ScrollController view;  // InputField.java:239

    public void update() {
    }

    public void render(ScaledGraphics g) {
    }
}
