package game17;

/** An outgoing message as PacketSender builds it: a DataPacket under the name its callers use. */
public class Packet extends DataPacket {
    public Packet(byte type) {
        super(type);
    }
}
