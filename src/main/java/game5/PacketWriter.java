package game5;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes one request packet and queues it on the connection: each value in the form its type asks for
 * (numbers at their width, text as UTF, players, messages and sprites as their ids, lists as a count and ids).
 */
public final class PacketWriter {
    private PacketWriter() {
    }

    public static void send(byte type, Object... values) {
        PacketBuffer packet = new PacketBuffer(type);
        try {
            DataOutputStream out = packet.getOutput();
            for (int i = 0; i < values.length; i++) {
                write(out, values[i]);
            }
            ServerConnection.getInstance().queueMessage(packet);
        } catch (Exception ignored) {
        } finally {
            packet.close();
        }
    }

    private static void write(DataOutputStream out, Object v) throws IOException {
        if (v instanceof Integer) {
            out.writeInt(((Integer) v).intValue());
        } else if (v instanceof Short) {
            out.writeShort(((Short) v).shortValue());
        } else if (v instanceof Byte) {
            out.writeByte(((Byte) v).byteValue());
        } else if (v instanceof Boolean) {
            out.writeBoolean(((Boolean) v).booleanValue());
        } else if (v instanceof Long) {
            out.writeLong(((Long) v).longValue());
        } else if (v instanceof String) {
            out.writeUTF((String) v);
        } else if (v instanceof Vector) {
            Vector list = (Vector) v;
            out.writeByte(list.size());
            for (int i = 0; i < list.size(); i++) {
                out.writeInt(idOf(list.elementAt(i)));
            }
        } else if (v instanceof Object[]) {
            Object[] list = (Object[]) v;
            out.writeByte(list.length);
            for (int i = 0; i < list.length; i++) {
                out.writeInt(idOf(list[i]));
            }
        } else if (v instanceof int[]) {
            int[] list = (int[]) v;
            out.writeByte(list.length);
            for (int i = 0; i < list.length; i++) {
                out.writeInt(list[i]);
            }
        } else if (v == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(idOf(v));
        }
    }

    /** The id a player, message, sprite or item slot goes by. */
    private static int idOf(Object o) {
        if (o instanceof Unit) {
            return ((Unit) o).teamId;
        }
        if (o instanceof Message) {
            return ((Message) o).instanceId;
        }
        if (o instanceof Sprite2) {
            return ((Sprite2) o).actorId;
        }
        if (o instanceof ItemSlot) {
            return ((ItemSlot) o).info == null ? -1 : ((ItemSlot) o).info.id;
        }
        if (o instanceof Integer) {
            return ((Integer) o).intValue();
        }
        return -1;
    }
}
