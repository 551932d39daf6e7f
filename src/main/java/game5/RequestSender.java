package game5;

public class RequestSender {
    // ---- members its callers use (generated; see report)
    private static RequestSender instance;
    public static RequestSender getInstance() {
        if (instance == null) {
            instance = new RequestSender();
        }
        return instance;
    }
    public int useItem(int arg0) { return 0; }
    public int unequip(int arg0) { return 0; }
    public int sellItem(int arg0, int arg1) { return 0; }
    public int sendUnitsFlag(Message arg0, Message[] arg1, boolean arg2) { return 0; }
    public int sendInvite(String arg0) { return 0; }
    public int buyItems(int arg0, int arg1, int arg2) { return 0; }
    public int requestMode(byte arg0, int arg1) { return 0; }
    public int sendSelection(java.util.Vector arg0, java.util.Vector arg1, int arg2) { return 0; }
    public int submitForm(String arg0, String arg1, byte arg2) { return 0; }
    public int submitText(short arg0, String arg1, int arg2) { return 0; }
    public int sendOptionRequest(int arg0) { return 0; }
    public int sendOptionConfirm(int arg0) { return 0; }
    public int sendTextValue(String arg0) { return 0; }
    public int sendEntryIndex(Integer arg0) { return 0; }
    public int sendEntryIndex(int arg0) { return 0; }
    public int sendItemAction(int arg0) { return 0; }
    public int sendRefreshRequest() { return 0; }
    public int sendPlayerRequest(int arg0) { return 0; }
    public int sendEntries(ItemSlot[] arg0) { return 0; }
    public int sendEntryUpdate(ItemSlot[] arg0) { return 0; }
    public int sendPairRequest(String arg0, String arg1) { return 0; }
    public int sendTargetAction(byte arg0, short arg1, int arg2, int arg3) { return 0; }
    public int sendTargetAction(byte arg0, int arg1, int arg2, int arg3) { return 0; }
    public int sendShortText(short arg0, String arg1) { return 0; }
    public int sendShortCode(short arg0) { return 0; }
    public int sendTextWithValue(String arg0, int arg1) { return 0; }
    public int sendQueryValue(int arg0) { return 0; }
    public int sendRemoveValue(int arg0) { return 0; }
    public int sendSearchText(String arg0) { return 0; }
    public int sendAmount(int arg0) { return 0; }
    public int sendPositiveAmount(int arg0) { return 0; }
    public int sendIndexedAmount(int arg0, int arg1) { return 0; }
    public int sendCode(int arg0) { return 0; }
    public int sendRange(int arg0, int arg1) { return 0; }
    public int sendPlayerAccept(int arg0) { return 0; }
    public int sendPlayerDecline(int arg0) { return 0; }
    public int sendStatusRequest() { return 0; }
    public int sendMessageText(String arg0) { return 0; }
    public int sendShortTextReply(short arg0, String arg1) { return 0; }
    public int sendLongCode(int arg0) { return 0; }
    public int sendSelectedCode(int arg0) { return 0; }
}
