package game6;

public class DialogScreen extends Widget {
    public boolean blocking;
    public int mode;
    public void close() {
    }
    public void setup(String p0, Button p1, Button p2, Button p3) {
    }
    public int showMenu(String p0, Button p1, Object p2, Button p3) {
        return 0;
    }
}
