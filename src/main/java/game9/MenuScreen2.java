package game9;

/** The screen with the text field that scrolls it (see TextInputField.tick). */
public class MenuScreen2 extends GameMenu {
    public static GameMenu instance;
}
