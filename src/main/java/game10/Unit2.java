package game10;

public class Unit2 {
// GEN-BEGIN
    public int sourceId;
    public Object template;
    public int tier;
// GEN-END
}
