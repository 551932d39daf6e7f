package game21;

/** The player's item requests: picking up, handing on and the list's refresh. */
public class Gate {
    public void pickUp(int itemId) {
        PacketSender.getInstance().sendItemId(itemId);
    }
    public static void refresh() {
        PacketSender.getInstance().sendRefresh();
    }
    public void sendItem(int index, int quantity) {
        PacketSender.getInstance().sendIndexed(index, quantity);
    }
}
