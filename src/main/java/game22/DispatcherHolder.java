package game22;

/**
 * The game screen's sender (GameCanvas.handle): each request goes out through the one NetworkSender, under the
 * send method of its packet.
 */
public class DispatcherHolder {
    private static NetworkSender out() { return NetworkSender.getInstance(); }
    /** a number held as an object (a boxed id or slot), or 0 */
    private static int number(Object value) {
        if (value instanceof Integer) return ((Integer) value).intValue();
        if (value instanceof Short) return ((Short) value).shortValue();
        if (value instanceof Byte) return ((Byte) value).byteValue();
        return 0;
    }
    public void acceptPlayer(int id) { out().sendIntV(id); }
    public void confirmOption(int value) { out().sendIntAr(value); }
    public void deleteMessages(Message[] messages) { out().sendUnitListB(messages); }
    public static DispatcherHolder getInstance() {
        if (instance == null) {
            instance = new DispatcherHolder();
        }
        return instance;
    }
    public void invitePlayer(int id) { out().sendIntY(id); }
    public void rejectPlayer(int id) { out().sendIntW(id); }
    public void requestItem(int value) { out().sendIntAc(value); }
    public void requestList() { out().sendCommandHZ(); }
    public void requestOption(int value) { out().sendIntAq(value); }
    public void requestRefresh() { out().sendCommandHE(); }
    public void requestRemove(int value) { out().sendIntAd(value); }
    public void sendAmount(int amount) { out().sendIntAs(amount); }
    public void sendChoice(Integer choice) { sendChoice(choice.intValue()); }
    public void sendChoice(int choice) { out().sendByteX(choice); }
    public void sendCode(int code) { out().sendIntAw(code); }
    public void sendConfirmedNumber(int value) { out().sendIntAv(value); }
    public void sendCount(int count) { out().sendIntAt(count); }
    public void sendDialogAction(byte kind, Object id, int first, int second) { out().sendThreeBytes(kind, number(id), first, second); }
    public void sendFields(String first, String second) { out().sendStringPair(first, second); }
    public void sendLongCode(int code) { out().sendIntAu(code); }
    public void sendMessageText(String text) { out().sendStringS(text); }
    public void sendMessages(Message[] messages) { out().sendUnitListA(messages); }
    public void sendName(String name) { out().sendStringJ(name); }
    public void sendNumberPair(int first, int second) { out().sendTwoIntsT(first, second); }
    public void sendPair(String first, String second, byte flag) { out().sendStringPairByte(first, second, flag); }
    public void sendQuery(String text) { out().sendStringO(text); }
    public void sendSelection(int value) { out().sendIntU(value); }
    public void sendShortText(short value, String text) { out().sendShortStringB(value, text); }
    public void sendShortTextAlt(short value, String text) { out().sendShortString(value, text); }
    public void sendSlotQuantity(int slot, int quantity) { out().sendByteIntQ(slot, quantity); }
    public void sendTextFor(short value, String text, Object target) { out().sendShortStringByte(value, text, (byte) number(target)); }
    public void sendTextValue(String text, int value) { out().sendStringIntD(text, value); }
    public void useItem(short value) { out().sendShortE(value); }
    private static DispatcherHolder instance;
}
