package game13;

public class MapEntry {
// GEN-BEGIN
    public int id;
    public int name;
// GEN-END
}
