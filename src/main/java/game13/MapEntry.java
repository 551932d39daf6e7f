package game13;

public class MapEntry {
// GEN-BEGIN
    public int id;
    public String name;
// GEN-END
}
