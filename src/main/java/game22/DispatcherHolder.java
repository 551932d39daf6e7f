package game22;

public class DispatcherHolder {
    public void acceptPlayer(int p0) {}
    public void confirmOption(int p0) {}
    public void deleteMessages(Message[] p0) {}
    public static DispatcherHolder getInstance() {
        if (instance == null) {
            instance = new DispatcherHolder();
        }
        return instance;
    }
    public void invitePlayer(int p0) {}
    public void rejectPlayer(int p0) {}
    public void requestItem(int p0) {}
    public void requestList() {}
    public void requestOption(int p0) {}
    public void requestRefresh() {}
    public void requestRemove(int p0) {}
    public void sendAmount(int p0) {}
    public void sendChoice(Integer p0) {}
    public void sendChoice(int p0) {}
    public void sendCode(int p0) {}
    public void sendConfirmedNumber(int p0) {}
    public void sendCount(int p0) {}
    public void sendDialogAction(byte p0, Object p1, int p2, int p3) {}
    public void sendFields(String p0, String p1) {}
    public void sendLongCode(int p0) {}
    public void sendMessageText(String p0) {}
    public void sendMessages(Message[] p0) {}
    public void sendName(String p0) {}
    public void sendNumberPair(int p0, int p1) {}
    public void sendPair(String p0, String p1, byte p2) {}
    public void sendQuery(String p0) {}
    public void sendSelection(int p0) {}
    public void sendShortText(short p0, String p1) {}
    public void sendShortTextAlt(short p0, String p1) {}
    public void sendSlotQuantity(int p0, int p1) {}
    public void sendTextFor(short p0, String p1, Object p2) {}
    public void sendTextValue(String p0, int p1) {}
    public void useItem(short p0) {}
    private static DispatcherHolder instance;
}
