package game13;

public class ItemList {
// GEN-BEGIN
    public void removeAllElements() {
    }
// GEN-END
}
