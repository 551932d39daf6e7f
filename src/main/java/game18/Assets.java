package game18;

import java.util.Vector;

public class Assets {
    public static int createImage(byte[] arg0) { // this.definition.image = Assets.createImage(RMS.readRecord(encodedStringsB + this.animationId));
        // STUB
        return 0;
    }
    public static int decodeImage(byte[] arg0) { // imageRecord2.image = Assets.decodeImage(RMS.read(textD.concat(String.valueOf(id))));
        // STUB
        return 0;
    }
    public void handlePacket(Packet arg0) { // client.listener.handlePacket(packet);
        // STUB
    }
    public void onConnectionFailed() { // client.listener.onConnectionFailed();
        // STUB
    }
    public static Vector filterWords;

}
