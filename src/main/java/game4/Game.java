package game4;

/**
 * The play mode chosen in OptionsForm4: the first two modes switch the feature on or off there;
 * what the second and third options set was among the stripped data.
 */
public class Game {
    public static boolean featureEnabled;

    public static void applySecondOption() {
    }

    public static void applyThirdOption() {
    }
}
