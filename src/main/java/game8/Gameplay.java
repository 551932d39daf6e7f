package game8;

public class Gameplay {
    public static boolean layersDisabled;
}
