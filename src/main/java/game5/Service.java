package game5;

public class Service {
    // ---- members its callers use
    /** The packet types of these requests; stripped with the other constants. */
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
    public int pickUp(short arg0) {
        PacketBuffer packet = new PacketBuffer(pickUpOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeShort(arg0);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int talk() {
        PacketBuffer packet = new PacketBuffer(talkOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
    public int sendItem(int arg0, int arg1) {
        PacketBuffer packet = new PacketBuffer(sendItemOp);
        try {
            java.io.DataOutputStream out = packet.getOutput();
            out.writeInt(arg0);
            out.writeInt(arg1);
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
        return 0;
    }
}
