package unnamed;

public class Mode {
    public Object areaId;
    public int targetMap;
    public byte targetZone;
}
