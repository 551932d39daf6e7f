package game19;

public class ResourceData {

    public static void init() {
        // The sprite frames and their sheets, loaded once the canvas starts (MapScreen lets them go and loads them again).
        SpriteAtlas.reloadFrames();
        SpriteAtlas.loadSheets();
    }
}
