package game6;

public class Item {
    public int index;
}
