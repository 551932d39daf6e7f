package game18;

public class Entity {
    public void paint(ScaledGraphics arg0, int arg1, int arg2) {
        // stays empty: nothing adds to the list EntityManager walks (Mob's entities), and no first commit shows an element with these members
    }
    public void render(ScaledGraphics arg0, int arg1, int arg2) {
        // stays empty: nothing adds to the list EntityManager walks (Mob's entities), and no first commit shows an element with these members
    }
    public void update() {
        // stays empty: nothing adds to the list EntityManager walks (Mob's entities), and no first commit shows an element with these members
    }
    public boolean followsPlayer;
    public boolean removed;

}
