package game5;

public class Service {
    /** The packet types of these requests; hidden with the other constants. */
    static byte pickUpOp;
    static byte talkOp;
    static byte sendItemOp;
    private static Service instance;
    public static Service getInstance() {
        if (instance == null) {
            instance = new Service();
        }
        return instance;
    }
    public void pickUp(short itemId) {
        PacketWriter.send(pickUpOp, itemId);
    }
    public void talk() {
        PacketWriter.send(talkOp);
    }
    public void sendItem(int itemId, int count) {
        PacketWriter.send(sendItemOp, itemId, count);
    }
}
