package game17;

public class ListEntry {
    public Object position;
}
