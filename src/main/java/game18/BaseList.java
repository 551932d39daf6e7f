package game18;

public class BaseList {
    public static void addElement(Player arg0) { // (selection = new BaseList()).addElement(Player.getLocalPlayer());
        // STUB
    }
}
