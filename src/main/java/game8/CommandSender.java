package game8;

public class CommandSender {
    public static CommandSender getInstance() {
        return null;
    }
    public static void acceptInvite(int p0) {
    }
    public static void declineInvite(int p0) {
    }
    public static void sendChat(String p0) {
    }
    public static void selectOption(int p0) {
    }
    public static void buyItem(int p0) {
    }
    public static void refreshList() {
    }
    public static void viewPlayer(int p0) {
    }
    public static void sendReminders(Reminder[] p0) {
    }
    public static void deleteReminders(Reminder[] p0) {
    }
    public static void sendInteraction(byte p0, int p1, int p2, int p3) {
    }
    public static void useItem(short p0) {
    }
    public static void inviteByName(String p0, int p1) {
    }
    public static void joinRoom(int p0) {
    }
    public static void leaveRoom(int p0) {
    }
    public static void searchPlayer(String p0) {
    }
    public static void depositMoney(int p0) {
    }
    public static void withdrawMoney(int p0) {
    }
    public static void splitItem(int p0, int p1) {
    }
    public static void joinById(int p0) {
    }
    public static void submitNumbers(int p0, int p1) {
    }
    public static void addFriend(int p0) {
    }
    public static void removeFriend(int p0) {
    }
    public static void requestRanking() {
    }
    public static void sendFeedback(String p0) {
    }
    public static void transferTo(int p0) {
    }
    public static void confirmTransfer(int p0) {
    }
    public static void sendAccount(String p0, String p1, byte p2) {
    }
    public static void sendTextRequest(short p0, String p1, int p2) {
    }
    public static void changePassword(String p0, String p1) {
    }
    public static void sendItemText(short p0, String p1) {
    }
    public static void sendItemNote(short p0, String p1) {
    }
}
