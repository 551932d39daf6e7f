package game6;

/**
 * The canvas's entry screen: a text box for typed values (open, show, showInput; the text stands
 * in input) and a list of choices (setItems, open(); the choice is selectedIndex).
 */
public class TextEntryScreen {
    private final TextBox2 box = new TextBox2();
    public TextInputField input = box.label;
    public int selectedIndex;
    public boolean visible;

    public TextEntryScreen() {
        list();
    }

    /** The list of choices is the canvas's list menu (GameCanvas.dialogBox), made when first needed. */
    private static ScrollMenu list() {
        if (GameCanvas.dialogBox == null) {
            GameCanvas.dialogBox = new ScrollMenu();
        }
        return GameCanvas.dialogBox;
    }

    /** Shows the choices in the list. */
    public void show(SyncedList items) {
        setItems(items);
        visible = true;
    }

    // Shows the list of choices.
    public void open() {
        visible = true;
    }

    // Asks for a value under the title; the button confirms it.
    public void open(String title, Button confirm, int inputType) {
        box.show(title, confirm, inputType);
    }

    protected void paint(ScaledGraphics g) {
        list().paint(g);
    }

    public void scroll() {
        list().updateScroll();
    }

    public void setItems(SyncedList items) {
        list().setItems(items);
        selectedIndex = list().selectedIndex;
    }

    public void show(String title, Button confirm, int inputType) {
        open(title, confirm, inputType);
    }

    public void showInput(String title, Button confirm, int inputType) {
        open(title, confirm, inputType);
    }

    protected void update() {
        list().tick();
        selectedIndex = list().selectedIndex;
    }
}
