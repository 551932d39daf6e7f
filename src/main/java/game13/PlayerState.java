package game13;

public final class PlayerState {
    public int level;
    public int total;
    public int index;
    public String label = "";
    public Message inventory;
}
