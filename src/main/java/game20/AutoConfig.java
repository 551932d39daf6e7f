package game20;

/** Where AutoWalker hunts and rests: the map, its hunt and rest zones, and the spot to stand on. */
public final class AutoConfig {
    public static int mapId;
    public static int huntZone;
    public static int restZone;
    public static int spotX;
    public static int spotY;

    private AutoConfig() {
    }
}
