package game10;

public class ObjectTable {
// GEN-BEGIN
    public void get(Short a0) {
    }
    public void put(Short a0, Highlight a1) {
    }
// GEN-END
}
