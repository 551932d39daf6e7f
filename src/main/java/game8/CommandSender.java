package game8;

/**
 * The player's requests to the game server. Only the chat line has a packet of its own here
 * (MessagePacketSender.sendChat); the other requests' packet types are among the stripped
 * constants, so they send nothing.
 */
public class CommandSender {
    private static final CommandSender instance = new CommandSender();

    public static CommandSender getInstance() {
        return instance;
    }
    public void acceptInvite(int p0) {
    }
    public void declineInvite(int p0) {
    }
    public void sendChat(String text) {
        MessagePacketSender.getInstance().sendChat(text);
    }
    public void selectOption(int p0) {
    }
    public void buyItem(int p0) {
    }
    public void refreshList() {
    }
    public void viewPlayer(int p0) {
    }
    public void sendReminders(Reminder[] p0) {
    }
    public void deleteReminders(Reminder[] p0) {
    }
    public void sendInteraction(byte p0, int p1, int p2, int p3) {
    }
    public void useItem(short p0) {
    }
    public void inviteByName(String p0, int p1) {
    }
    public void joinRoom(int p0) {
    }
    public void leaveRoom(int p0) {
    }
    public void searchPlayer(String p0) {
    }
    public void depositMoney(int p0) {
    }
    public void withdrawMoney(int p0) {
    }
    public void splitItem(int p0, int p1) {
    }
    public void joinById(int p0) {
    }
    public void submitNumbers(int p0, int p1) {
    }
    public void addFriend(int p0) {
    }
    public void removeFriend(int p0) {
    }
    public void requestRanking() {
    }
    public void sendFeedback(String p0) {
    }
    public void transferTo(int p0) {
    }
    public void confirmTransfer(int p0) {
    }
    public void sendAccount(String p0, String p1, byte p2) {
    }
    public void sendTextRequest(short p0, String p1, int p2) {
    }
    public void changePassword(String p0, String p1) {
    }
    public void sendItemText(short p0, String p1) {
    }
    public void sendItemNote(short p0, String p1) {
    }
}
