package game3;

public class GameMenu {
    public static int mainForm;  // EntryMenu.java:143
}
