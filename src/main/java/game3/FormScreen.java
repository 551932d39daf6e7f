package game3;

// The scrolling form that holds text fields; input fields shift their hit area by its scroll offset.
public class FormScreen extends Container {
    public static FormScreen instance;
    public ScrollController view = new ScrollController();
}
