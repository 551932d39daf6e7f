package game10;

public class ActionData {
// GEN-BEGIN
    public int itemId;
// GEN-END
}
