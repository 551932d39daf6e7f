package game12;

public class ClientNode {
    public int targetMap;
    public int targetZone;
    public int targetDetail;
}
