package game7;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds the client's requests and hands them to the connection's send queue. Each request has
 * its own packet type from the type table; that table is hidden, so it holds no values here.
 */
public final class PacketSender {
    private static PacketSender instance;
    /** The packet type of each request, in the order of the methods below (hidden data). */
    private static byte[] types;

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    private static Message open(int request) {
        return new Message(types[request]);
    }

    private static void send(Message m) {
        ServerConnection connection = ServerConnection.getInstance();
        if (connection != null) {
            connection.enqueue(m);
        }
    }

    /** A list of posts goes as its count, then each post's level (-1 where a slot is empty). */
    private static void writePosts(DataOutputStream out, Post[] posts) throws IOException {
        int n = posts == null ? 0 : posts.length;
        out.writeByte(n);
        for (int i = 0; i < n; i++) {
            out.writeInt(posts[i] == null ? -1 : posts[i].level);
        }
    }

    /** A list goes as its count, then each element's level where it is a post, else its number. */
    private static void writeIds(DataOutputStream out, SyncVector list) throws IOException {
        int n = list == null ? 0 : list.size();
        out.writeByte(n);
        for (int i = 0; i < n; i++) {
            Object o = list.elementAt(i);
            if (o instanceof Post) {
                out.writeInt(((Post) o).level);
            } else if (o instanceof Integer) {
                out.writeInt(((Integer) o).intValue());
            } else {
                out.writeInt(-1);
            }
        }
    }

    public final void sendChat(String text) {
        Message m = open(0);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(text == null ? "" : text);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void searchPlayer(String name) {
        Message m = open(1);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(name == null ? "" : name);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendFeedback(String text) {
        Message m = open(2);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(text == null ? "" : text);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void buyItem(int itemId) {
        Message m = open(3);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(itemId);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void selectOption(int option) {
        Message m = open(4);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(option);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void acceptInvite(int id) {
        Message m = open(5);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(id);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void declineInvite(int id) {
        Message m = open(6);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(id);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void joinRoom(int roomId) {
        Message m = open(7);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(roomId);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void leaveRoom(int roomId) {
        Message m = open(8);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(roomId);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void depositMoney(int amount) {
        Message m = open(9);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(amount);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void withdrawMoney(int amount) {
        Message m = open(10);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(amount);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void transferTo(int target) {
        Message m = open(11);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(target);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void confirmTransfer(int target) {
        Message m = open(12);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(target);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void joinById(int id) {
        Message m = open(13);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(id);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendPosts(Post[] posts) {
        Message m = open(14);
        try {
            DataOutputStream out = m.getOutput();
            writePosts(out, posts);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void deletePosts(Post[] posts) {
        Message m = open(15);
        try {
            DataOutputStream out = m.getOutput();
            writePosts(out, posts);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendInteraction(byte kind, int tileCode, int choice, int option) {
        Message m = open(16);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(kind);
            out.writeInt(tileCode);
            out.writeInt(choice);
            out.writeInt(option);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendItemText(int itemId, String text) {
        Message m = open(17);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(itemId);
            out.writeUTF(text == null ? "" : text);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendItemNote(short itemId, String text) {
        Message m = open(18);
        try {
            DataOutputStream out = m.getOutput();
            out.writeShort(itemId);
            out.writeUTF(text == null ? "" : text);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void inviteByName(String name, int id) {
        Message m = open(19);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(name == null ? "" : name);
            out.writeInt(id);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void useItemById(short itemId) {
        Message m = open(20);
        try {
            DataOutputStream out = m.getOutput();
            out.writeShort(itemId);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void refreshList() {
        Message m = open(21);
        send(m);
    }

    public final void requestRanking() {
        Message m = open(22);
        send(m);
    }

    public final void changePassword(String first, String second) {
        Message m = open(23);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(first == null ? "" : first);
            out.writeUTF(second == null ? "" : second);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void splitItem(int slot, int amount) {
        Message m = open(24);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(slot);
            out.writeInt(amount);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void submitNumbers(int first, int second) {
        Message m = open(25);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(first);
            out.writeInt(second);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void requestIcon(short p0) {
        Message m = open(26);
        try {
            DataOutputStream out = m.getOutput();
            out.writeShort(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void requestImage(int p0) {
        Message m = open(27);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void requestItemIcon(short p0) {
        Message m = open(28);
        try {
            DataOutputStream out = m.getOutput();
            out.writeShort(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void requestRefresh() {
        Message m = open(29);
        send(m);
    }

    public final void sendAction(int p0, int p1, int p2) {
        Message m = open(30);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0);
            out.writeInt(p1);
            out.writeInt(p2);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendAction(byte p0, int p1, int p2, int p3) {
        Message m = open(31);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(p0);
            out.writeInt(p1);
            out.writeInt(p2);
            out.writeInt(p3);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendActorLists(SyncVector p0, SyncVector p1, int p2) {
        Message m = open(32);
        try {
            DataOutputStream out = m.getOutput();
            writeIds(out, p0);
            writeIds(out, p1);
            out.writeInt(p2);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendByteAndShortA(byte p0, short p1) {
        Message m = open(33);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(p0);
            out.writeShort(p1);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendByteAndThreeInts(byte p0, int p1, int p2, int p3) {
        Message m = open(34);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(p0);
            out.writeInt(p1);
            out.writeInt(p2);
            out.writeInt(p3);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendByteRequestM(int p0) {
        Message m = open(35);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendByteRequestN(int p0) {
        Message m = open(36);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendByteRequestO(int p0) {
        Message m = open(37);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendChatMessage(String p0) {
        Message m = open(38);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(p0 == null ? "" : p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendClientHandshake() {
        Message m = open(39);
        send(m);
    }

    public final void sendIntAndItems(int p0, Post[] p1) {
        Message m = open(40);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0);
            writePosts(out, p1);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendIntRequestAg(int p0) {
        Message m = open(41);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendIntRequestV(int p0) {
        Message m = open(42);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendInteract(int p0, int p1, int p2) {
        Message m = open(43);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0);
            out.writeInt(p1);
            out.writeInt(p2);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendItemAndItems(Post p0, Post[] p1) {
        Message m = open(44);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0 == null ? -1 : p0.level);
            writePosts(out, p1);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendItemIe() {
        Message m = open(45);
        send(m);
    }

    public final void sendItemListsWithMode(SyncVector p0, SyncVector p1, int p2) {
        Message m = open(46);
        try {
            DataOutputStream out = m.getOutput();
            writeIds(out, p0);
            writeIds(out, p1);
            out.writeInt(p2);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendItemRequest(int p0) {
        Message m = open(47);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendLoginInfo(String p0, String p1, String p2) {
        Message m = open(48);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(p0 == null ? "" : p0);
            out.writeUTF(p1 == null ? "" : p1);
            out.writeUTF(p2 == null ? "" : p2);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendNodeRequest(int p0) {
        Message m = open(49);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendRequest(int p0) {
        Message m = open(50);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendSevenStrings(String p0, String p1, String p2, String p3, String p4, String p5, String p6) {
        Message m = open(51);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(p0 == null ? "" : p0);
            out.writeUTF(p1 == null ? "" : p1);
            out.writeUTF(p2 == null ? "" : p2);
            out.writeUTF(p3 == null ? "" : p3);
            out.writeUTF(p4 == null ? "" : p4);
            out.writeUTF(p5 == null ? "" : p5);
            out.writeUTF(p6 == null ? "" : p6);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendShortAndStringB(short p0, String p1) {
        Message m = open(52);
        try {
            DataOutputStream out = m.getOutput();
            out.writeShort(p0);
            out.writeUTF(p1 == null ? "" : p1);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendShortRequestP(int p0) {
        Message m = open(53);
        try {
            DataOutputStream out = m.getOutput();
            out.writeShort(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendShortRequestZ(int p0) {
        Message m = open(54);
        try {
            DataOutputStream out = m.getOutput();
            out.writeShort(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendShortStringByte(short p0, String p1, byte p2) {
        Message m = open(55);
        try {
            DataOutputStream out = m.getOutput();
            out.writeShort(p0);
            out.writeUTF(p1 == null ? "" : p1);
            out.writeByte(p2);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendSimpleActionG() {
        Message m = open(56);
        send(m);
    }

    public final void sendSimpleActionHz() {
        Message m = open(57);
        send(m);
    }

    public final void sendSimpleActionIc() {
        Message m = open(58);
        send(m);
    }

    public final void sendSimpleActionO() {
        Message m = open(59);
        send(m);
    }

    public final void sendSimpleActionQ() {
        Message m = open(60);
        send(m);
    }

    public final void sendStringAndByte(String p0, int p1) {
        Message m = open(61);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(p0 == null ? "" : p0);
            out.writeByte(p1);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendStringAndTwoBytes(String p0, int p1, int p2) {
        Message m = open(62);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(p0 == null ? "" : p0);
            out.writeByte(p1);
            out.writeByte(p2);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendStringPairI(String p0, String p1) {
        Message m = open(63);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(p0 == null ? "" : p0);
            out.writeUTF(p1 == null ? "" : p1);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendStringRequestB(String p0) {
        Message m = open(64);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(p0 == null ? "" : p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendStringRequestK(String p0) {
        Message m = open(65);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(p0 == null ? "" : p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendStringRequestO(String p0) {
        Message m = open(66);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(p0 == null ? "" : p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendTarget(int p0) {
        Message m = open(67);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendThreeBytes(byte p0, int p1, int p2) {
        Message m = open(68);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(p0);
            out.writeByte(p1);
            out.writeByte(p2);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendThreeStrings(String p0, String p1, String p2) {
        Message m = open(69);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(p0 == null ? "" : p0);
            out.writeUTF(p1 == null ? "" : p1);
            out.writeUTF(p2 == null ? "" : p2);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendTileUpdate(byte p0, int p1, int p2) {
        Message m = open(70);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(p0);
            out.writeInt(p1);
            out.writeInt(p2);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendTwoStringsAndByte(String p0, String p1, byte p2) {
        Message m = open(71);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(p0 == null ? "" : p0);
            out.writeUTF(p1 == null ? "" : p1);
            out.writeByte(p2);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendUse(int p0, int p1, int p2) {
        Message m = open(72);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0);
            out.writeInt(p1);
            out.writeInt(p2);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void useItem(int p0, int p1) {
        Message m = open(73);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(p0);
            out.writeInt(p1);
        } catch (IOException e) {
        }
        send(m);
    }
    public final void viewPlayer(int playerId) {
        Message m = open(74);
        try {
            m.getOutput().writeInt(playerId);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void addFriend(int playerId) {
        Message m = open(75);
        try {
            m.getOutput().writeInt(playerId);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void removeFriend(int playerId) {
        Message m = open(76);
        try {
            m.getOutput().writeInt(playerId);
        } catch (IOException e) {
        }
        send(m);
    }

    public final void sendIntRequestAb(int p0) {
        Message m = open(77);
        try {
            m.getOutput().writeInt(p0);
        } catch (IOException e) {
        }
        send(m);
    }

    /** Asks to open the menu of the non-player character, at the menu and option given. */
    public final void openMenu(int npc, int menu, int option) {
        Message m = open(78);
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(npc);
            out.writeInt(menu);
            out.writeInt(option);
        } catch (IOException e) {
        }
        send(m);
    }
}
