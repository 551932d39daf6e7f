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
    public void acceptInvite(int id) {
        sender().sendIntAc(id);
    }
    public void declineInvite(int id) {
        sender().sendIntAo(id);
    }
    public void sendChat(String text) {
        sender().sendStringJ(text);
    }
    public void selectOption(int option) {
        sender().sendIntAd(option);
    }
    public void buyItem(int itemId) {
        sender().sendIntU(itemId);
    }
    public void refreshList() {
        sender().sendSignalG();
    }
    public void viewPlayer(int playerId) {
        sender().sendIntY(playerId);
    }
    public void sendReminders(Reminder[] reminders) {
        sender().sendUnitsAll(reminders);
    }
    public void deleteReminders(Reminder[] reminders) {
        sender().sendUnitsBytes(reminders);
    }
    public void sendInteraction(byte kind, int targetId, int choice, int option) {
        sender().sendBytes3(kind, targetId, choice, option);
    }
    public void useItem(short itemId) {
        sender().sendShortE(itemId);
    }
    public void inviteByName(String name, int id) {
        sender().sendNamedInt(name, id);
    }
    public void joinRoom(int roomId) {
        sender().sendShortAz(roomId);
    }
    public void leaveRoom(int roomId) {
        sender().sendIntAs(roomId);
    }
    public void searchPlayer(String name) {
        sender().sendStringO(name);
    }
    public void depositMoney(int amount) {
        sender().sendIntAq(amount);
    }
    public void withdrawMoney(int amount) {
        sender().sendIntAt(amount);
    }
    public void splitItem(int index, int quantity) {
        sender().sendBytePairS(index, quantity);
    }
    public void joinById(int id) {
        sender().sendIntAu(id);
    }
    public void submitNumbers(int first, int second) {
        sender().sendIntPair(first, second);
    }
    public void addFriend(int playerId) {
        sender().sendIntV(playerId);
    }
    public void removeFriend(int playerId) {
        sender().sendIntW(playerId);
    }
    public void requestRanking() {
        sender().sendSignalP();
    }
    public void sendFeedback(String text) {
        sender().sendStringS(text);
    }
    public void transferTo(int target) {
        sender().sendByteX(target);
    }
    public void confirmTransfer(int target) {
        sender().sendIntAy(target);
    }
    public void sendAccount(String first, String second, byte mode) {
        sender().sendStringPairByte(first, second, mode);
    }
    public void sendTextRequest(short requestId, String text, int id) {
        sender().sendShortStringByte(requestId, text, (byte) id);
    }
    public void changePassword(String first, String second) {
        sender().sendStringPair(first, second);
    }
    public void sendItemText(short itemId, String text) {
        sender().sendShortStringB(itemId, text);
    }
    public void sendItemNote(short itemId, String text) {
        sender().sendShortString(itemId, text);
    }
}
