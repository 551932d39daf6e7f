package game12;

public class ClientNode extends BaseTask {
    public int targetMap;
    public int targetZone;
    public int targetDetail;
}
