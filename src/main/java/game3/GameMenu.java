package game3;

public class GameMenu {
    public static Displayable mainForm;  // EntryMenu.java:143
















}
