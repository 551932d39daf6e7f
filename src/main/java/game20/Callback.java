package game20;

/**
 * The listener ServerConnection hands each incoming packet to, and tells when the connection is
 * lost. Each packet goes to the handler its type names; the type codes (handlerTypes, in the order
 * of the handlers below) come from the hidden constants.
 */
public class Callback {
    private static Callback instance;
    public static int[] handlerTypes;

    public static Callback getInstance() {
        if (instance == null) {
            instance = new Callback();
        }
        return instance;
    }

    public void onPacket(DataPacket packet) {
        try {
            Actor me = Actor.getLocalPlayer();
            int type = packet.type;
            if (type == handlerTypes[0]) {
                me.handleUnequip(packet);
            } else if (type == handlerTypes[1]) {
                me.moveGroundItem(packet);
            } else if (type == handlerTypes[2]) {
                me.readInfo(packet);
            } else if (type == handlerTypes[3]) {
                me.moveGroundItemSlot(packet);
            } else if (type == handlerTypes[4]) {
                me.applyUpdate(packet);
            } else if (type == handlerTypes[5]) {
                Actor.readItemUpdate(packet, true);
            } else if (type == handlerTypes[6]) {
                Actor.readItemUpdate(packet, false);
            } else if (type == handlerTypes[7]) {
                TileMap.load(packet);
            }
        } finally {
            packet.closeStreams();
        }
    }

    public void onConnectionLost() {
        ServerConnection.getInstance().reset();
    }
}
