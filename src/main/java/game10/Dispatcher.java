package game10;

public class Dispatcher {
    private static Dispatcher instance0;
    public static Dispatcher getInstance() {
        if (instance0 == null) {
            instance0 = new Dispatcher();
        }
        return instance0;
    }
    public void requestImage(int a0) {
    }
}
