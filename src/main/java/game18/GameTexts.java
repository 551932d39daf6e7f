package game18;

public class GameTexts {
    public static int title;
}
