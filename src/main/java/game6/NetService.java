package game6;

public class NetService {
    private static NetService instance;
    public static NetService getInstance() {
        if (instance == null) {
            instance = new NetService();
        }
        return instance;
    }
    public void sendEventAlphaB() {
    }
    public void sendEventGamma() {
    }
    public void sendEventPhiB() {
    }
    public void sendItemsAndPlayers(ObjectVector p0, ObjectVector p1, int p2) {
    }
    public void sendStringRequestD(String p0) {
    }
}
