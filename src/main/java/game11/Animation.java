package game11;

public class Animation {
    public void draw(ScaledGraphics p0, int p1, int p2) {
        // stays empty: nothing adds to the list ElementGroup walks (Creature's elements; its loops are called by nothing), and no first commit shows an element with these members
    }
    public void drawShifted(ScaledGraphics p0, int p1, int p2) {
        // stays empty: nothing adds to the list ElementGroup walks (Creature's elements; its loops are called by nothing), and no first commit shows an element with these members
    }
    public void update() {
        // stays empty: nothing adds to the list ElementGroup walks (Creature's elements; its loops are called by nothing), and no first commit shows an element with these members
    }
    public boolean finished;
    public boolean shifted;
    public Object target;
}
