package game10;

public class TaskTarget {
// GEN-BEGIN
    public int maxItems;
// GEN-END
}
