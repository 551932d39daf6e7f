package game3;

import java.io.DataOutputStream;

/**
 * Writes the client's requests as packets and queues them on the connection. A packet is either
 * plain (its type is the request) or one of three kinds whose first byte names the request. The
 * codes, like the client property key and the stored name it sends at login, are hidden
 * constants.
 */
public class ServerSender {
    public static ServerSender instance;
    private static int[] opcodes;
    private static int platformCode;
    private static String propertyKey;
    private static String defaultProperty;
    private static String accountKey;
    private final NetworkConnection connection = NetworkConnection.getInstance();

    public static ServerSender getInstance() {
        if (instance == null) {
            instance = new ServerSender();
        }
        return instance;
    }

    // A packet of the given kind (0, 1 or 2) whose first byte is the request code.
    private static PacketBuffer open(int kind, int code) {
        PacketBuffer packet = new PacketBuffer((byte) opcodes[kind]);
        try {
            packet.getOutput().writeByte(code);
        } catch (Exception e) {
        }
        return packet;
    }

    private void send(PacketBuffer packet) {
        connection.send(packet);
        packet.close();
    }

    public void discardItem(int slot) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[57]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(slot);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendByteInt(int value1, int value2) {
        try {
            PacketBuffer packet = open(1, opcodes[82]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(value1);
            o.writeInt(value2);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendByteM(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[18]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendByteN(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[19]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendByteO(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[20]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendByteX(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[44]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendCloseRequest() {
        try {
            PacketBuffer packet = open(1, opcodes[113]);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendCommandG48() {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[48]);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendCommandIc116() {
        try {
            PacketBuffer packet = open(1, opcodes[116]);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendCommandIe120() {
        try {
            PacketBuffer packet = open(1, opcodes[120]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(World.worldId);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendCommandO78() {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[78]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(Creature.getInstance().facing2);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendCommandQ81() {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[81]);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendFourBytes(byte b1, int b2, int b3, int b4) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[29]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(b1);
            o.writeByte(b2);
            o.writeByte(b3);
            o.writeByte(b4);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAc(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[69]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAd(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[70]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAndUnits(int value, Unit2[] units) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[49]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            int count = 0;
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    count++;
                }
            }
            o.writeByte(count);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    o.writeByte(units[i].slot);
                }
            }
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAq(int value) {
        try {
            PacketBuffer packet = open(2, opcodes[105]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAr(int value) {
        try {
            PacketBuffer packet = open(2, opcodes[106]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAs(int value) {
        try {
            PacketBuffer packet = open(1, opcodes[110]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAt(int value) {
        try {
            PacketBuffer packet = open(1, opcodes[111]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAu(int value) {
        try {
            PacketBuffer packet = open(1, opcodes[35]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAv(int value) {
        try {
            PacketBuffer packet = open(1, opcodes[115]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAw(int value) {
        try {
            PacketBuffer packet = open(1, opcodes[32]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntU(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[41]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntV(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[42]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendLoginInfo() {
        try {
            PacketBuffer packet = open(0, opcodes[3]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(GameMidlet.storageMode);
            o.writeByte(ScaledGraphics.scale);
            o.writeBoolean(MainCanvas.fastMode);
            o.writeInt(MainCanvas.screenWidth);
            o.writeInt(MainCanvas.screenHeight);
            o.writeBoolean(InputField.helpShown);
            o.writeBoolean(MainCanvas.touchEnabled);
            String property = System.getProperty(propertyKey);
            o.writeUTF(property != null ? property : defaultProperty);
            o.writeByte(0);
            o.writeInt(0);
            o.writeByte(platformCode);
            o.writeInt(0);
            o.writeUTF("0");
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendNamedPair(String name, String value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[91]);
            DataOutputStream o = packet.getOutput();
            o.writeUTF(name);
            o.writeUTF(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendRefreshRequest() {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[46]);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendSelection(int index) {
        try {
            PacketBuffer packet = open(2, opcodes[96]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(index);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendShortAndString(short value, String text) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[31]);
            DataOutputStream o = packet.getOutput();
            o.writeShort(value);
            o.writeUTF(text);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendShortE(short value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[30]);
            DataOutputStream o = packet.getOutput();
            o.writeShort(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendStringB(String text) {
        try {
            PacketBuffer packet = open(0, opcodes[7]);
            DataOutputStream o = packet.getOutput();
            o.writeUTF(text);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendStringInt(String text, int value) {
        try {
            PacketBuffer packet = open(1, opcodes[97]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            o.writeUTF(text);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendStringJ(String text) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[21]);
            DataOutputStream o = packet.getOutput();
            o.writeUTF(text);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendStringK(String text) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[89]);
            DataOutputStream o = packet.getOutput();
            o.writeUTF(text);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendStringO(String text) {
        try {
            PacketBuffer packet = open(1, opcodes[107]);
            DataOutputStream o = packet.getOutput();
            o.writeUTF(text);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendStringS(String text) {
        try {
            PacketBuffer packet = open(1, opcodes[104]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(World.selectedIndex);
            o.writeUTF(text);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendThreeBytes(int value1, int value2, int value3) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[60]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(value1);
            o.writeByte(value2);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendThreeStringsD(String text1, String text2, String text3) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[6]);
            DataOutputStream o = packet.getOutput();
            o.writeUTF(text1);
            o.writeUTF(text2);
            o.writeUTF(text3);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendTwoInts(int value1, int value2) {
        try {
            PacketBuffer packet = open(1, opcodes[36]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value1);
            o.writeInt(value2);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendUnitArray(Unit2[] units) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[121]);
            DataOutputStream o = packet.getOutput();
            // only the first unit of the first two types is written
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && (units[i].template.typeId == opcodes[122] || units[i].template.typeId == opcodes[20])) {
                    o.writeByte(units[i].slot);
                    break;
                }
            }
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && (units[i].template.typeId == opcodes[123] || units[i].template.typeId == opcodes[124])) {
                    o.writeByte(units[i].slot);
                }
            }
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendUnitsAll(Unit2[] units) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[37]);
            DataOutputStream o = packet.getOutput();
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    o.writeByte(units[i].level);
                }
            }
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAb(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[67]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntW(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[43]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntY(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[45]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendShortZ(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[56]);
            DataOutputStream o = packet.getOutput();
            o.writeShort(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendShortP(int value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[24]);
            DataOutputStream o = packet.getOutput();
            o.writeShort(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendShortString(short value, String text) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[6]);
            DataOutputStream o = packet.getOutput();
            o.writeUTF(text);
            o.writeShort(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendShortStringByte(short value, String text, int mode) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[31]);
            DataOutputStream o = packet.getOutput();
            o.writeShort(value);
            o.writeUTF(text);
            o.writeByte(mode);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendStringPair(String text1, String text2) {
        try {
            PacketBuffer packet = open(1, opcodes[93]);
            DataOutputStream o = packet.getOutput();
            o.writeUTF(text1);
            o.writeUTF(text2);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendStringsAndByte(String first, String second, byte flag) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[90]);
            DataOutputStream o = packet.getOutput();
            o.writeUTF(first + " " + second);
            o.writeByte(flag);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendByteShort2(byte first, short second) {
        try {
            PacketBuffer packet = open(1, opcodes[132]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(first);
            o.writeByte(second);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAg(int value) {
        try {
            PacketBuffer packet = open(2, opcodes[73]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendIntAn(int value) {
        try {
            PacketBuffer packet = open(1, opcodes[98]);
            DataOutputStream o = packet.getOutput();
            o.writeInt(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    public void sendShortG(short value) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[137]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(opcodes[10]);
            o.writeShort(value);
            send(packet);
        } catch (Exception e) {
        }
    }

    // The chat line goes out as a request of the second kind.
    public void sendChatMessage(String message) {
        PacketBuffer packet = new PacketBuffer((byte) opcodes[1]);
        try {
            packet.getOutput().writeByte(opcodes[11]);
            packet.getOutput().writeUTF(message);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    // Login: the client's data first, then the account.
    public void sendThreeStrings(String text1, String text2, String text3) {
        getInstance().sendLoginInfo();
        try {
            PacketBuffer packet = open(0, opcodes[5]);
            DataOutputStream o = packet.getOutput();
            o.writeUTF(text1);
            o.writeUTF(text2);
            o.writeUTF(text3);
            o.writeUTF("");
            o.writeUTF("");
            o.writeUTF(RMS.read(accountKey));
            o.writeByte(GameMidlet.serverOption);
            send(packet);
        } catch (Exception e) {
        }
    }

    // The selected units and targets: both lists, only units, or only targets.
    public void sendTwoListsMode(SyncVector units, SyncVector targets, int mode) {
        if (mode == 0) {
            return;
        }
        PacketBuffer packet = null;
        try {
            if (units.size() > 0 && targets.size() > 0) {
                if (mode == opcodes[10]) {
                    packet = new PacketBuffer((byte) opcodes[50]);
                } else if (mode == opcodes[51]) {
                    packet = new PacketBuffer((byte) opcodes[52]);
                }
                packet.getOutput().writeByte(units.size());
                for (int i = 0; i < units.size(); i++) {
                    packet.getOutput().writeByte(((Creature) units.elementAt(i)).id);
                }
                for (int i = 0; i < targets.size(); i++) {
                    Creature target = (Creature) targets.elementAt(i);
                    packet.getOutput().writeInt(target != null ? target.id : opcodes[53]);
                }
            } else if (units.size() > 0) {
                packet = new PacketBuffer((byte) opcodes[54]);
                for (int i = 0; i < units.size(); i++) {
                    packet.getOutput().writeByte(((Creature) units.elementAt(i)).id);
                }
            } else if (targets.size() > 0) {
                packet = new PacketBuffer((byte) opcodes[55]);
                for (int i = 0; i < targets.size(); i++) {
                    packet.getOutput().writeInt(((Creature) targets.elementAt(i)).id);
                }
            }
            if (packet != null) {
                send(packet);
            }
        } catch (Exception e) {
        }
    }

    // The player's position, as two shorts.
    public void sendPosition(int x, int y) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[10]);
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            send(packet);
        } catch (Exception e) {
        }
    }

    // A menu choice: two bytes, and a short third value where there is one.
    public void sendTriple(int first, int second, int third) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[23]);
            DataOutputStream o = packet.getOutput();
            o.writeByte(first);
            o.writeByte(second);
            if (third > opcodes[10]) {
                o.writeShort(third);
            }
            send(packet);
        } catch (Exception e) {
        }
    }

    // A text and two bytes, as a request of the second kind with code 3.
    public void sendStringTwoBytes(String text, int first, int second) {
        PacketBuffer packet = new PacketBuffer((byte) opcodes[1]);
        try {
            packet.getOutput().writeByte(opcodes[3]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    public void requestImage(int id) {
        sendIntAn(id);
    }

    public void useItem(int slot) {
        sendByteO(slot);
    }
}
