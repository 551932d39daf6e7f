package game12;

import java.io.DataOutputStream;
import java.io.IOException;

import java.util.Vector;

/**
 * Makes the game's requests: each send writes its values into a packet of its type and queues it
 * on the connection.
 */
public class NetSender {
    // The packet types (hidden values).
    private static byte sendPacketType;
    private static byte attackType;
    private static byte cancelType;
    private static byte castSelectedType;
    private static byte claimItemType;
    private static byte confirmType;
    private static byte dispatchType;
    private static byte leavePartyType;
    private static byte moveUnitType;
    private static byte notifyNameType;
    private static byte pickupType;
    private static byte removeUnitType;
    private static byte requestImageType;
    private static byte requestResourceType;
    private static byte requestSpriteType;
    private static byte selectSkillType;
    private static byte selectSlotType;
    private static byte selectType;
    private static byte selectUnitType;
    private static byte sendActionType;
    private static byte sendAttackType;
    private static byte sendChatType;
    private static byte sendClientType;
    private static byte sendCommandType;
    private static byte sendEventType;
    private static byte sendFacingType;
    private static byte sendFormType;
    private static byte sendGroupType;
    private static byte sendInteractType;
    private static byte sendLoginType;
    private static byte sendMountType;
    private static byte sendMoveType;
    private static byte sendPickupType;
    private static byte sendPositionType;
    private static byte sendQueryType;
    private static byte sendRequestType;
    private static byte sendSelectType;
    private static byte sendSelectionType;
    private static byte sendSignalType;
    private static byte sendSlotType;
    private static byte sendSquadType;
    private static byte sendStopType;
    private static byte sendTargetType;
    private static byte sendTargetsType;
    private static byte sendTimedType;
    private static byte sendToType;
    private static byte sendTracksType;
    private static byte sendType;
    private static byte sendUpdateType;
    private static byte sendUseType;
    private static byte sendWorldType;
    private static byte submitType;
    private static byte useItemType;
    private static NetSender instance;

    public static NetSender getInstance() {
        if (instance == null) {
            instance = new NetSender();
        }
        return instance;
    }

    // The client packet's property key and its default, and its fixed number (hidden values).
    private static String propertyKey;
    private static String propertyDefault;
    private static int clientReserved;

    /**
     * Tells the server about the client before the login: version, scale, screen, input and touch flags, platform and language.
     */
    public static void reset() {
        Packet2 packet = new Packet2(sendClientType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(GameMidlet.loadIndex);
            out.writeByte(ScaledGraphics.scale);
            out.writeBoolean(GameView.altVersion);
            out.writeInt(GameView.screenWidth);
            out.writeInt(GameView.screenHeight);
            out.writeBoolean(TextField2.tipShown);
            out.writeBoolean(GameView.touchScreen);
            String property = System.getProperty(propertyKey);
            out.writeUTF(property != null ? property : propertyDefault);
            out.writeByte(clientReserved);
            out.writeInt(clientReserved);
            out.writeByte(Texts.language);
            out.writeInt(clientReserved);
            out.writeUTF("0");
        } catch (Exception ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendForm(String name, String optionText, String startText) {
        Packet2 packet = new Packet2(sendFormType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(name);
            out.writeUTF(optionText);
            out.writeUTF(startText);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendQuery(String saveName) {
        Packet2 packet = new Packet2(sendQueryType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(saveName);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendSelection(int index) {
        Packet2 packet = new Packet2(sendSelectionType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(index);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestImage(short itemId) {
        Packet2 packet = new Packet2(requestImageType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(itemId);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendAttack(SyncVector ids, SyncVector otherIds, int code) {
        Packet2 packet = new Packet2(sendAttackType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(ids.size());
            for (int i = 0; i < ids.size(); i++) {
                out.writeInt(((Integer) ids.elementAt(i)).intValue());
            }
            out.writeByte(otherIds.size());
            for (int i = 0; i < otherIds.size(); i++) {
                out.writeInt(((Integer) otherIds.elementAt(i)).intValue());
            }
            out.writeInt(code);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendSelect(int p0) {
        Packet2 packet = new Packet2(sendSelectType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void send(String text) {
        Packet2 packet = new Packet2(sendType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(text);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    /** Asks the server for the image of a sprite the caches lack (its id, an int). */
    public static void requestSprite(int spriteId) {
        Packet2 packet = new Packet2(requestSpriteType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(spriteId);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendSlot(byte p0, int p1, int p2) {
        Packet2 packet = new Packet2(sendSlotType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(p0);
            out.writeInt(p1);
            out.writeInt(p2);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void send(int index) {
        Packet2 packet = new Packet2(sendType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(index);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendMount(int kind) {
        Packet2 packet = new Packet2(sendMountType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(kind);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendAttack(int index) {
        Packet2 packet = new Packet2(sendAttackType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(index);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void submit(String user, String token, int title) {
        Packet2 packet = new Packet2(submitType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(user);
            out.writeUTF(token);
            out.writeInt(title);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void useItem(int itemId) {
        Packet2 packet = new Packet2(useItemType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(itemId);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendTarget(int pageId) {
        Packet2 packet = new Packet2(sendTargetType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(pageId);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendMove(int index) {
        Packet2 packet = new Packet2(sendMoveType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(index);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    /** The player's position, as two shorts. */
    public static void sendPosition(int x, int y) {
        Packet2 packet = new Packet2(sendPositionType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(x);
            out.writeShort(y);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendStop() {
        Packet2 packet = new Packet2(sendStopType);
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void selectSlot(String slotName) {
        Packet2 packet = new Packet2(selectSlotType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(slotName);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void send(short type, String text) {
        Packet2 packet = new Packet2(sendType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(type);
            out.writeUTF(text);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void select(int slot) {
        Packet2 packet = new Packet2(selectType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(slot);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    /** Tells the player's facing (after a select). */
    public static void clear() {
        Packet2 packet = new Packet2(sendFacingType);
        try {
            packet.getOutput().writeByte(Actor.getLocalPlayer().facing);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendInteract(int p0, int p1, int p2) {
        Packet2 packet = new Packet2(sendInteractType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
            out.writeInt(p1);
            out.writeInt(p2);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendLogin(String p0, String p1, String p2) {
        Packet2 packet = new Packet2(sendLoginType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(p0);
            out.writeUTF(p1);
            out.writeUTF(p2);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void cancel(int pending) {
        Packet2 packet = new Packet2(cancelType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(pending);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendAction(byte piece, int code, int value) {
        Packet2 packet = new Packet2(sendActionType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(piece);
            out.writeInt(code);
            out.writeInt(value);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendUse(int index) {
        Packet2 packet = new Packet2(sendUseType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(index);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCommand(int p0, int p1, int p2) {
        Packet2 packet = new Packet2(sendCommandType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
            out.writeInt(p1);
            out.writeInt(p2);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    /**
     * Asks the server for an action on the map (its kind and two values, one byte each); the world class calls it.
     */
    public static void sendWorldRequest(int kind, int first, int second) {
        Packet2 packet = new Packet2(sendWorldType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(kind);
            out.writeByte(first);
            out.writeByte(second);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    /** Sends the bare signal packet (after a move). */
    public static void flush() {
        Packet2 packet = new Packet2(sendSignalType);
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void claimItem(int itemId) {
        Packet2 packet = new Packet2(claimItemType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(itemId);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendPickup(byte p0, int p1, int p2, int p3) {
        Packet2 packet = new Packet2(sendPickupType);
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

    public static void sendUpdate(int p0, int p1, int p2) {
        Packet2 packet = new Packet2(sendUpdateType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
            out.writeInt(p1);
            out.writeInt(p2);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void pickup(int index) {
        Packet2 packet = new Packet2(pickupType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(index);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void requestResource(byte kind, short pageId) {
        Packet2 packet = new Packet2(requestResourceType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(kind);
            out.writeShort(pageId);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendTracks(int code, Track[] tracks) {
        Packet2 packet = new Packet2(sendTracksType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(code);
            out.writeByte(tracks.length);
            for (int i = 0; i < tracks.length; i++) {
                out.writeShort(tracks[i] == null ? -1 : tracks[i].index);
            }
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void removeUnit(int index) {
        Packet2 packet = new Packet2(removeUnitType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(index);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void selectUnit(int type) {
        Packet2 packet = new Packet2(selectUnitType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(type);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void moveUnit(int index, int targetIndex) {
        Packet2 packet = new Packet2(moveUnitType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(index);
            out.writeInt(targetIndex);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void notifyName(String name) {
        Packet2 packet = new Packet2(notifyNameType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(name);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendSquad(Track selected, Track[] batch, boolean flag) {
        Packet2 packet = new Packet2(sendSquadType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(selected == null ? -1 : selected.index);
            out.writeByte(batch.length);
            for (int i = 0; i < batch.length; i++) {
                out.writeShort(batch[i] == null ? -1 : batch[i].index);
            }
            out.writeBoolean(flag);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendTimed(int p0, int p1, int p2) {
        Packet2 packet = new Packet2(sendTimedType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
            out.writeInt(p1);
            out.writeInt(p2);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendCommand(byte p0, int p1) {
        Packet2 packet = new Packet2(sendCommandType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(p0);
            out.writeInt(p1);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendRequest(int difficulty) {
        Packet2 packet = new Packet2(sendRequestType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(difficulty);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendTracks(int p0, int p1) {
        Packet2 packet = new Packet2(sendTracksType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(p0);
            out.writeInt(p1);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void confirm() {
        Packet2 packet = new Packet2(confirmType);
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void leaveParty() {
        Packet2 packet = new Packet2(leavePartyType);
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendChat(String message) {
        Packet2 packet = new Packet2(sendChatType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(message);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void selectSkill(int skill) {
        Packet2 packet = new Packet2(selectSkillType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(skill);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void castSelected() {
        Packet2 packet = new Packet2(castSelectedType);
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void attack(SyncVector ids, SyncVector otherIds, int code) {
        Packet2 packet = new Packet2(attackType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(ids.size());
            for (int i = 0; i < ids.size(); i++) {
                out.writeInt(((Integer) ids.elementAt(i)).intValue());
            }
            out.writeByte(otherIds.size());
            for (int i = 0; i < otherIds.size(); i++) {
                out.writeInt(((Integer) otherIds.elementAt(i)).intValue());
            }
            out.writeInt(code);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void submit() {
        Packet2 packet = new Packet2(submitType);
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void send(String text, int frame, int value) {
        Packet2 packet = new Packet2(sendType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(text);
            out.writeInt(frame);
            out.writeInt(value);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendGroup(Track group, Track[] tracks) {
        Packet2 packet = new Packet2(sendGroupType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeShort(group == null ? -1 : group.index);
            out.writeByte(tracks.length);
            for (int i = 0; i < tracks.length; i++) {
                out.writeShort(tracks[i] == null ? -1 : tracks[i].index);
            }
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void send(SyncVector ids, SyncVector otherIds, int code) {
        Packet2 packet = new Packet2(sendType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(ids.size());
            for (int i = 0; i < ids.size(); i++) {
                out.writeInt(((Integer) ids.elementAt(i)).intValue());
            }
            out.writeByte(otherIds.size());
            for (int i = 0; i < otherIds.size(); i++) {
                out.writeInt(((Integer) otherIds.elementAt(i)).intValue());
            }
            out.writeInt(code);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void dispatch(Vector ids, Vector otherIds, int code) {
        Packet2 packet = new Packet2(dispatchType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(ids.size());
            for (int i = 0; i < ids.size(); i++) {
                out.writeInt(((Integer) ids.elementAt(i)).intValue());
            }
            out.writeByte(otherIds.size());
            for (int i = 0; i < otherIds.size(); i++) {
                out.writeInt(((Integer) otherIds.elementAt(i)).intValue());
            }
            out.writeInt(code);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void dispatch(int code, Track[] tracks) {
        Packet2 packet = new Packet2(dispatchType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(code);
            out.writeByte(tracks.length);
            for (int i = 0; i < tracks.length; i++) {
                out.writeShort(tracks[i] == null ? -1 : tracks[i].index);
            }
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendTargets(Vector ids, Vector otherIds, int code) {
        Packet2 packet = new Packet2(sendTargetsType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(ids.size());
            for (int i = 0; i < ids.size(); i++) {
                out.writeInt(((Integer) ids.elementAt(i)).intValue());
            }
            out.writeByte(otherIds.size());
            for (int i = 0; i < otherIds.size(); i++) {
                out.writeInt(((Integer) otherIds.elementAt(i)).intValue());
            }
            out.writeInt(code);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendEvent(int x, int y, int code) {
        Packet2 packet = new Packet2(sendEventType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(x);
            out.writeInt(y);
            out.writeInt(code);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendTo(String name, int code) {
        Packet2 packet = new Packet2(sendToType);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(name);
            out.writeInt(code);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }

    public static void sendPacket(byte p0, int p1, int p2, int p3) {
        Packet2 packet = new Packet2(sendPacketType);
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
}
