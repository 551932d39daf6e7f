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

    public static void sendChoice(int value) {
        Packet2 packet = new Packet2(sendChoiceType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(value);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendAnswer(int value) {
        Packet2 packet = new Packet2(sendAnswerType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(value);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendText(String text) {
        Packet2 packet = new Packet2(sendTextType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(text);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendReply(Integer value) {
        Packet2 packet = new Packet2(sendReplyType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(value.intValue());
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendReply(int value) {
        Packet2 packet = new Packet2(sendReplyType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(value);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendOption(int value) {
        Packet2 packet = new Packet2(sendOptionType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(value);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestRefresh() {
        Packet2 packet = new Packet2(requestRefreshType);
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestPlayerInfo(int playerId) {
        Packet2 packet = new Packet2(requestPlayerInfoType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(playerId);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    /** Sends the chosen slots: their count, then each one's quantity. */
    public static void sendItems(ItemSlot[] slots) {
        NetworkConnection.getInstance().queueMessage(slotsPacket(sendItemsType, slots));
    }

    /** Gives the chosen slots back: their count, then each one's quantity. */
    public static void returnItems(ItemSlot[] slots) {
        NetworkConnection.getInstance().queueMessage(slotsPacket(returnItemsType, slots));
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

    public static void sendTargetAction(byte kind, int templateId, int value, int extra) {
        Packet2 packet = new Packet2(sendTargetActionType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(kind);
            out.writeInt(templateId);
            out.writeInt(value);
            out.writeInt(extra);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCode(short code) {
        Packet2 packet = new Packet2(sendCodeType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(code);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendNamed(String text, int value) {
        Packet2 packet = new Packet2(sendNamedType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(text);
            out.writeInt(value);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestJoin(int value) {
        Packet2 packet = new Packet2(requestJoinType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(value);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestLeave(int value) {
        Packet2 packet = new Packet2(requestLeaveType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(value);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendSearch(String text) {
        Packet2 packet = new Packet2(sendSearchType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(text);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendAmount(int amount) {
        Packet2 packet = new Packet2(sendAmountType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(amount);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCount(int count) {
        Packet2 packet = new Packet2(sendCountType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(count);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendItemCount(int slot, int count) {
        Packet2 packet = new Packet2(sendItemCountType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(slot);
            out.writeInt(count);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCodeNumber(int number) {
        Packet2 packet = new Packet2(sendCodeNumberType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(number);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendRange(int firstValue, int secondValue) {
        Packet2 packet = new Packet2(sendRangeType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(firstValue);
            out.writeInt(secondValue);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestPlayerTrade(int playerId) {
        Packet2 packet = new Packet2(requestPlayerTradeType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(playerId);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestPlayerParty(int playerId) {
        Packet2 packet = new Packet2(requestPlayerPartyType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(playerId);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestList() {
        Packet2 packet = new Packet2(requestListType);
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendName(String name) {
        Packet2 packet = new Packet2(sendNameType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(name);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendNumber(int number) {
        Packet2 packet = new Packet2(sendNumberType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(number);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void confirmTransfer(int value) {
        Packet2 packet = new Packet2(confirmTransferType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(value);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCredentials(String first, String second, byte kind) {
        Packet2 packet = new Packet2(sendCredentialsType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(first);
            out.writeUTF(second);
            out.writeByte(kind);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendChat(short code, String text, int channel) {
        Packet2 packet = new Packet2(sendChatType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(code);
            out.writeUTF(text);
            out.writeInt(channel);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendPair(String first, String second) {
        Packet2 packet = new Packet2(sendPairType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(first);
            out.writeUTF(second);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCodeText(short code, String text) {
        Packet2 packet = new Packet2(sendCodeTextType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(code);
            out.writeUTF(text);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCodeReply(short code, String text) {
        Packet2 packet = new Packet2(sendCodeReplyType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(code);
            out.writeUTF(text);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }
}
