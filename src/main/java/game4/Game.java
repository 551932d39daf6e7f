package game4;

public class Game {
    public static boolean featureEnabled;

    public static void applySecondOption() {
    }

    public static void applyThirdOption() {
    }

}
