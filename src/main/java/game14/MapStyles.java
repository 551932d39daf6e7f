package game14;

/** The look of each map type: sky colours and background layers, from the hidden tables. */
public final class MapStyles {
    public static int[] skyColors;
    public static int[][] layerIds;
}
