package game6;

/** Player2's name for the packet sender: each send goes through PacketSender. */
public class NetService {
    private static NetService current;
    public static NetService getInstance() {
        if (current == null) {
            current = new NetService();
        }
        return current;
    }
    public void sendEventAlphaB() {
        PacketSender.getInstance().sendEventAlphaB();
    }
    public void sendEventGamma() {
        PacketSender.getInstance().sendEventGamma();
    }
    public void sendEventPhiB() {
        PacketSender.getInstance().sendEventPhiB();
    }
    public void sendItemsAndPlayers(ObjectVector p0, ObjectVector p1, int p2) {
        PacketSender.getInstance().sendItemsAndPlayers(toList(p0), toList(p1), p2);
    }

    private static SyncedList toList(java.util.Vector items) {
        SyncedList list = new SyncedList();
        for (int i = 0; items != null && i < items.size(); i++) {
            list.addElement(items.elementAt(i));
        }
        return list;
    }
    public void sendShortRequestA(int p0) {
        PacketSender.getInstance().sendShortRequestA(p0);
    }
    public void sendStringRequestD(String p0) {
        PacketSender.getInstance().sendStringRequestD(p0);
    }
}
