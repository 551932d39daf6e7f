package game17;

public class ListEntry {
    public int position;
}
