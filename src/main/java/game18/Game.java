package game18;

public class Game {
    public static void showAlert(String arg0) { // Game.showAlert(decodeText(secondaryLabel));
        // STUB
    }
    public static int activeDialog;
    public static OBJ/*?obj.field,?obj:showForm*/ inputForm;
    public static int instance;
}
