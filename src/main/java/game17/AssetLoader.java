package game17;

public class AssetLoader {
    public static void load() {}
}
