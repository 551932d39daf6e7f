package game12;

public class Client {
    private static Client instance;

    public static Client getInstance() {
        if (instance == null) {
            instance = new Client();
        }
        return instance;
    }

    public static void sendChoice(int p0) {
    }

    public static void sendAnswer(int p0) {
    }

    public static void sendText(String p0) {
    }

    public static void sendReply(Integer p0) {
    }

    public static void sendReply(int p0) {
    }

    public static void sendOption(int p0) {
    }

    public static void requestRefresh() {
    }

    public static void requestPlayerInfo(int p0) {
    }

    public static void sendItems(ItemSlot[] p0) {
    }

    public static void returnItems(ItemSlot[] p0) {
    }

    public static void sendTargetAction(byte p0, int p1, int p2, int p3) {
    }

    public static void sendCode(short p0) {
    }

    public static void sendNamed(String p0, int p1) {
    }

    public static void requestJoin(int p0) {
    }

    public static void requestLeave(int p0) {
    }

    public static void sendSearch(String p0) {
    }

    public static void sendAmount(int p0) {
    }

    public static void sendCount(int p0) {
    }

    public static void sendItemCount(int p0, int p1) {
    }

    public static void sendCodeNumber(int p0) {
    }

    public static void sendRange(int p0, int p1) {
    }

    public static void requestPlayerTrade(int p0) {
    }

    public static void requestPlayerParty(int p0) {
    }

    public static void requestList() {
    }

    public static void sendName(String p0) {
    }

    public static void sendNumber(int p0) {
    }

    public static void confirmTransfer(int p0) {
    }

    public static void sendCredentials(String p0, String p1, byte p2) {
    }

    public static void sendChat(short p0, String p1, int p2) {
    }

    public static void sendPair(String p0, String p1) {
    }

    public static void sendCodeText(short p0, String p1) {
    }

    public static void sendCodeReply(short p0, String p1) {
    }
}
