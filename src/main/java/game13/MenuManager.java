package game13;

public class MenuManager {
    /** Closes the dialog over the canvas. */
    public static void closeDialog() {
        MainCanvas.activeOverlay = null;
    }

    public static void showMessage(String text) {
        MainCanvas.showInfo(text);
    }


}
