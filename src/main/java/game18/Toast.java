package game18;

public class Toast {
    public static int show(String arg0, int arg1, BitmapFont arg2) {
        // STUB
        return 0;
    }
}
