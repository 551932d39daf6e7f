package game22;

public class ResourceService {
    public static void releaseTileAtlas() {
        AssetTable.releaseTileAtlas();
    }
}
