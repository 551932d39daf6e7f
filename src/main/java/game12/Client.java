package game12;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Makes the requests of GameView's screens: each writes its values into a packet of its type and
 * queues it on the connection.
 */
public class Client {
    // The packet types (hidden values).
    private static byte confirmTransferType;
    private static byte requestJoinType;
    private static byte requestLeaveType;
    private static byte requestListType;
    private static byte requestPlayerInfoType;
    private static byte requestPlayerPartyType;
    private static byte requestPlayerTradeType;
    private static byte requestRefreshType;
    private static byte returnItemsType;
    private static byte sendAmountType;
    private static byte sendAnswerType;
    private static byte sendChatType;
    private static byte sendChoiceType;
    private static byte sendCodeNumberType;
    private static byte sendCodeReplyType;
    private static byte sendCodeTextType;
    private static byte sendCodeType;
    private static byte sendCountType;
    private static byte sendCredentialsType;
    private static byte sendItemCountType;
    private static byte sendItemsType;
    private static byte sendNameType;
    private static byte sendNamedType;
    private static byte sendNumberType;
    private static byte sendOptionType;
    private static byte sendPairType;
    private static byte sendRangeType;
    private static byte sendReplyType;
    private static byte sendSearchType;
    private static byte sendTargetActionType;
    private static byte sendTextType;
    private static Client instance;

    public static Client getInstance() {
        if (instance == null) {
            instance = new Client();
        }
        return instance;
    }

    public static void sendChoice(int p0) {
        Packet2 packet = new Packet2(sendChoiceType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendAnswer(int p0) {
        Packet2 packet = new Packet2(sendAnswerType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendText(String p0) {
        Packet2 packet = new Packet2(sendTextType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendReply(Integer p0) {
        Packet2 packet = new Packet2(sendReplyType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0.intValue());
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendReply(int p0) {
        Packet2 packet = new Packet2(sendReplyType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendOption(int p0) {
        Packet2 packet = new Packet2(sendOptionType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestRefresh() {
        Packet2 packet = new Packet2(requestRefreshType);
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestPlayerInfo(int p0) {
        Packet2 packet = new Packet2(requestPlayerInfoType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    /** Sends the chosen slots: their count, then each one's quantity. */
    public static void sendItems(ItemSlot[] p0) {
        NetworkConnection.getInstance().queueMessage(slotsPacket(sendItemsType, p0));
    }

    /** Gives the chosen slots back: their count, then each one's quantity. */
    public static void returnItems(ItemSlot[] p0) {
        NetworkConnection.getInstance().queueMessage(slotsPacket(returnItemsType, p0));
    }

    private static Packet2 slotsPacket(byte type, ItemSlot[] slots) {
        Packet2 packet = new Packet2(type);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(slots == null ? 0 : slots.length);
            for (int i = 0; slots != null && i < slots.length; i++) {
                out.writeInt(slots[i] == null ? 0 : slots[i].quantity);
            }
        } catch (IOException ignored) {
        }
        return packet;
    }

    public static void sendTargetAction(byte p0, int p1, int p2, int p3) {
        Packet2 packet = new Packet2(sendTargetActionType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(p0);
            out.writeInt(p1);
            out.writeInt(p2);
            out.writeInt(p3);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCode(short p0) {
        Packet2 packet = new Packet2(sendCodeType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendNamed(String p0, int p1) {
        Packet2 packet = new Packet2(sendNamedType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(p0);
            out.writeInt(p1);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestJoin(int p0) {
        Packet2 packet = new Packet2(requestJoinType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestLeave(int p0) {
        Packet2 packet = new Packet2(requestLeaveType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendSearch(String p0) {
        Packet2 packet = new Packet2(sendSearchType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendAmount(int p0) {
        Packet2 packet = new Packet2(sendAmountType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCount(int p0) {
        Packet2 packet = new Packet2(sendCountType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendItemCount(int p0, int p1) {
        Packet2 packet = new Packet2(sendItemCountType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
            out.writeInt(p1);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCodeNumber(int p0) {
        Packet2 packet = new Packet2(sendCodeNumberType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendRange(int p0, int p1) {
        Packet2 packet = new Packet2(sendRangeType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
            out.writeInt(p1);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestPlayerTrade(int p0) {
        Packet2 packet = new Packet2(requestPlayerTradeType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestPlayerParty(int p0) {
        Packet2 packet = new Packet2(requestPlayerPartyType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestList() {
        Packet2 packet = new Packet2(requestListType);
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendName(String p0) {
        Packet2 packet = new Packet2(sendNameType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendNumber(int p0) {
        Packet2 packet = new Packet2(sendNumberType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void confirmTransfer(int p0) {
        Packet2 packet = new Packet2(confirmTransferType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCredentials(String p0, String p1, byte p2) {
        Packet2 packet = new Packet2(sendCredentialsType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(p0);
            out.writeUTF(p1);
            out.writeByte(p2);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendChat(short p0, String p1, int p2) {
        Packet2 packet = new Packet2(sendChatType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(p0);
            out.writeUTF(p1);
            out.writeInt(p2);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendPair(String p0, String p1) {
        Packet2 packet = new Packet2(sendPairType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(p0);
            out.writeUTF(p1);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCodeText(short p0, String p1) {
        Packet2 packet = new Packet2(sendCodeTextType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(p0);
            out.writeUTF(p1);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCodeReply(short p0, String p1) {
        Packet2 packet = new Packet2(sendCodeReplyType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(p0);
            out.writeUTF(p1);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }
}
