package game12;

import java.io.IOException;

public class ResourceLoader {
    // The packet type of the template request (a hidden value).
    private static byte requestTemplateType;
    private static ResourceLoader instance;

    public static ResourceLoader getInstance() {
        if (instance == null) {
            instance = new ResourceLoader();
        }
        return instance;
    }

    /** Asks the server for the template of a creature type not loaded yet. */
    public static void loadTemplate(int type) {
        Packet2 packet = new Packet2(requestTemplateType);
        try {
            packet.getOutput().writeShort(type);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }
}
