package game10;

public class ActionData {
    public int itemId;
}
