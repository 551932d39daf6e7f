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
    public void sendItemsAndPlayers(ObjectVector items, ObjectVector players, int mode) {
        PacketSender.getInstance().sendItemsAndPlayers(toList(items), toList(players), mode);
    }

    private static SyncedList toList(java.util.Vector items) {
        SyncedList list = new SyncedList();
        for (int i = 0; items != null && i < items.size(); i++) {
            list.addElement(items.elementAt(i));
        }
        return list;
    }
    public void sendShortRequestA(int value) {
        PacketSender.getInstance().sendShortRequestA(value);
    }
    public void sendStringRequestD(String text) {
        PacketSender.getInstance().sendStringRequestD(text);
    }
}
