package game12;

public class Toast {

    /** A short message; the time and the colour are kept for the notice. */
    public static void show(String message, int ticks, int color) {
        Notice.text = message;
        Notice.ticks = ticks;
    }
}
