package game10;

public class TaskTarget {
    public int maxItems;
}
