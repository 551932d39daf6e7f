package game20;

/**
 * The layout tables MainCanvas.setLayout reads: the bar height and the layer variants of each
 * layout. Their values were stripped, so they stay null.
 */
public final class TransitionTable {
    public static int[] layoutColors;
    public static int[][] layerVariants;

    private TransitionTable() {
    }
}
