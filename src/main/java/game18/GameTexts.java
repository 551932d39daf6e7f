package game18;

public class GameTexts {
    public static String title;

}
