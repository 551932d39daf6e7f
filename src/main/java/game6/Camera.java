package game6;

public class Camera {
    public static int scrollX;
    public static int scrollY;
    /** The view's step: its target goes over the player and the view eases toward it (TileMap's camera steps); the particles draw by the world's camera. */
    public static void refresh() {
        TileMap.updateTargets();
        TileMap.updateCamera();
        scrollX = World.cameraX;
        scrollY = World.cameraY;
    }
}
