package game12;

public class Toast {

    public static void show(String p0, int p1, int p2) {
    }
}
