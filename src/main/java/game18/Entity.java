package game18;

public class Entity {
    public void paint(ScaledGraphics arg0, int arg1, int arg2) {
        // Does nothing: no element of EntityManager's list (Mob's entities) is drawn here.
    }
    public void render(ScaledGraphics arg0, int arg1, int arg2) {
        // Does nothing: no element of EntityManager's list (Mob's entities) is drawn here.
    }
    public void update() {
        // Does nothing: no element of EntityManager's list (Mob's entities) is updated here.
    }
    public boolean followsPlayer;
    public boolean removed;

}
