package game12;

public class ItemList {

    public String elementAt(int p0) {
        return null;
    }

    public static void addElement(short p0) {
    }

    public void addElement(String p0) {
    }

    public int size() {
        return 0;
    }
}
