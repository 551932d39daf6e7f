package game12;

public class ItemList {

    public void elementAt(int p0) {
    }

    public static void addElement(short p0) {
    }

    public void addElement(String p0) {
    }

    public void size() {
    }
}
