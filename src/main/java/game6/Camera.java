package game6;

public class Camera {
    public static int scrollX;
    public static int scrollY;
    /** The view's step: its target goes over the player and the view eases toward it (TileMap's first-commit camera steps, which nothing called; game5's and game17's particles take TileMap.updateCamera at this spot); the particles draw by the world's camera. */
    public static void refresh() {
        TileMap.updateTargets();
        TileMap.updateCamera();
        scrollX = World.cameraX;
        scrollY = World.cameraY;
    }
}
