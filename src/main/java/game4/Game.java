package game4;

/**
 * The modes of OptionsForm4 that it does not set itself (the first and last mode show or hide the
 * minimap's markers, GameState.markersVisible). The second and third modes do nothing: what they
 * set is named only in their labels and messages, which are hidden.
 */
public class Game {

    public static void applySecondOption() {
    }

    public static void applyThirdOption() {
    }
}
