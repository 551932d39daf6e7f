package game4;

/**
 * The modes of OptionsForm4 that it does not set itself (the first and last mode show or hide the
 * minimap's markers, GameState.markersVisible). What the second and third modes set is named nowhere:
 * their labels and messages were stripped, and no variant's first commit holds these methods.
 */
public class Game {

    public static void applySecondOption() {
    }

    public static void applyThirdOption() {
    }
}
