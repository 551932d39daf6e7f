package unnamed;

public class Mode extends BaseTask2 {
    public Object areaId;
    public int targetMap;
    public byte targetZone;
}
