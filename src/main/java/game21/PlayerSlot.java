package game21;

public class PlayerSlot {
    public int quantity;
    public Actor template;
}
