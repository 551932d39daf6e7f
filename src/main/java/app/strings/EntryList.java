package app.strings;

/** Shows the record menu's changed entries on the home screen when that is the one shown. */
public class EntryList {
    public static void refresh() {
        if (MainCanvas.homeScreen != null && MainCanvas.currentScene == MainCanvas.homeScreen) {
            MainCanvas.homeScreen.refresh();
        }
    }
}
