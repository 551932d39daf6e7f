package game10;

public class ObjectTable {
// GEN-BEGIN
    protected void get(Short a0) {
    }
    protected void put(Short a0, Highlight a1) {
    }
// GEN-END
}
