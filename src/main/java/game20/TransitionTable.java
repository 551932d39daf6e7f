package game20;

/**
 * The layout tables MainCanvas.setLayout reads: the bar height and the layer choices of each
 * layout. Their values are hidden, so they are null.
 */
public final class TransitionTable {
    public static int[] layoutColors;
    public static int[][] layerVariants;

    private TransitionTable() {
    }
}
