package game8;

/**
 * The player's requests to the game server, made by GameView's commands. Each goes out as the
 * MessagePacketSender send of the same packet.
 */
public class CommandSender {
    private static final CommandSender instance = new CommandSender();

    public static CommandSender getInstance() {
        return instance;
    }

    private static MessagePacketSender sender() {
        return MessagePacketSender.getInstance();
    }
    public void acceptInvite(int p0) {
        sender().sendIntAc(p0);
    }
    public void declineInvite(int p0) {
        sender().sendIntAo(p0);
    }
    public void sendChat(String text) {
        sender().sendStringJ(text);
    }
    public void selectOption(int p0) {
        sender().sendIntAd(p0);
    }
    public void buyItem(int p0) {
        sender().sendIntU(p0);
    }
    public void refreshList() {
        sender().sendSignalG();
    }
    public void viewPlayer(int p0) {
        sender().sendIntY(p0);
    }
    public void sendReminders(Reminder[] p0) {
        sender().sendUnitsAll(p0);
    }
    public void deleteReminders(Reminder[] p0) {
        sender().sendUnitsBytes(p0);
    }
    public void sendInteraction(byte p0, int p1, int p2, int p3) {
        sender().sendBytes3(p0, p1, p2, p3);
    }
    public void useItem(short p0) {
        sender().sendShortE(p0);
    }
    public void inviteByName(String p0, int p1) {
        sender().sendNamedInt(p0, p1);
    }
    public void joinRoom(int p0) {
        sender().sendShortAz(p0);
    }
    public void leaveRoom(int p0) {
        sender().sendIntAs(p0);
    }
    public void searchPlayer(String p0) {
        sender().sendStringO(p0);
    }
    public void depositMoney(int p0) {
        sender().sendIntAq(p0);
    }
    public void withdrawMoney(int p0) {
        sender().sendIntAt(p0);
    }
    public void splitItem(int p0, int p1) {
        sender().sendBytePairS(p0, p1);
    }
    public void joinById(int p0) {
        sender().sendIntAu(p0);
    }
    public void submitNumbers(int p0, int p1) {
        sender().sendIntPair(p0, p1);
    }
    public void addFriend(int p0) {
        sender().sendIntV(p0);
    }
    public void removeFriend(int p0) {
        sender().sendIntW(p0);
    }
    public void requestRanking() {
        sender().sendSignalP();
    }
    public void sendFeedback(String p0) {
        sender().sendStringS(p0);
    }
    public void transferTo(int p0) {
        sender().sendByteX(p0);
    }
    public void confirmTransfer(int p0) {
        sender().sendIntAy(p0);
    }
    public void sendAccount(String p0, String p1, byte p2) {
        sender().sendStringPairByte(p0, p1, p2);
    }
    public void sendTextRequest(short p0, String p1, int p2) {
        sender().sendShortStringByte(p0, p1, (byte) p2);
    }
    public void changePassword(String p0, String p1) {
        sender().sendStringPair(p0, p1);
    }
    public void sendItemText(short p0, String p1) {
        sender().sendShortStringB(p0, p1);
    }
    public void sendItemNote(short p0, String p1) {
        sender().sendShortString(p0, p1);
    }
}
