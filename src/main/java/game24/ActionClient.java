package game24;

/**
 * The requests the command menu sends for the player's dealings on the map: with what a tile holds (trade),
 * with the NPC at hand (talk), and the sale of a slot's items. They go out on the connection like
 * MessageSender's packets; their packet ids are hidden constants, declared without values.
 */
public final class ActionClient {
    private static int tradeId;
    private static int talkId;
    private static int sellId;
    private static ActionClient instance;

    public static ActionClient getInstance() {
        if (instance == null) {
            instance = new ActionClient();
        }
        return instance;
    }

    /** asks to trade with the tile's holder given by its type id */
    public final void requestTrade(int typeId) {
        PacketBuffer packet = new PacketBuffer((byte) tradeId);
        try {
            packet.getOutput().writeInt(typeId);
            NetworkClient.getInstance().queueMessage(packet);
        } catch (Exception ex) {
        } finally {
            packet.closeStreams();
        }
    }

    /** talks to the NPC the player stands at */
    public final void talkToNpc() {
        PacketBuffer packet = new PacketBuffer((byte) talkId);
        try {
            NetworkClient.getInstance().queueMessage(packet);
        } catch (Exception ex) {
        } finally {
            packet.closeStreams();
        }
    }

    /** sells the amount given of the items in the player's slot given */
    public final void sellItem(int slot, int amount) {
        PacketBuffer packet = new PacketBuffer((byte) sellId);
        try {
            packet.getOutput().writeByte(slot);
            packet.getOutput().writeInt(amount);
            NetworkClient.getInstance().queueMessage(packet);
        } catch (Exception ex) {
        } finally {
            packet.closeStreams();
        }
    }
}
