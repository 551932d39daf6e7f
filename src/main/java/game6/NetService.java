package game6;

public class NetService {
    private static NetService current;
    public static NetService getInstance() {
        if (current == null) {
            current = new NetService();
        }
        return current;
    }
    public void sendEventAlphaB() {
    }
    public void sendEventGamma() {
    }
    public void sendEventPhiB() {
    }
    public void sendItemsAndPlayers(ObjectVector p0, ObjectVector p1, int p2) {
    }
    public void sendShortRequestA(int p0) {
    }
    public void sendStringRequestD(String p0) {
    }
}
