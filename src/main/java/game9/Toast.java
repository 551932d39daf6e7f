package game9;

/** A short notice over the screen. */
public class Toast {

    public static void show(String message, int duration, BitmapFont font) {
        MainCanvas.showInfoMessage(message);
    }
}
