package game18;

public class Entity {
    public void paint(ScaledGraphics arg0, int arg1, int arg2) { // entity.paint(g, mapShiftX, y);
        // STUB
    }
    public void render(ScaledGraphics arg0, int arg1, int arg2) { // entity.render(g, mapShiftX, y);
        // STUB
    }
    public void update() { // entity.update();
        // STUB
    }
    public boolean followsPlayer;
    public boolean removed;

}
