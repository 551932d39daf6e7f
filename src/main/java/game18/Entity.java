package game18;

public class Entity {
    public void paint(ScaledGraphics arg0, int arg1, int arg2) {
        // STUB
    }
    public void render(ScaledGraphics arg0, int arg1, int arg2) {
        // STUB
    }
    public void update() {
        // STUB
    }
    public boolean followsPlayer;
    public boolean removed;

}
