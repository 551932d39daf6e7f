package game5;

public class RequestSender {
    /** The packet types of these requests; hidden with the other constants. */
    static byte sendEntriesOp;
    static byte sendEntryUpdateOp;
    static byte useItemOp;
    static byte unequipOp;
    static byte sellItemOp;
    static byte sendUnitsFlagOp;
    static byte sendInviteOp;
    static byte buyItemsOp;
    static byte requestModeOp;
    static byte sendSelectionOp;
    static byte submitFormOp;
    static byte submitTextOp;
    static byte sendOptionRequestOp;
    static byte sendOptionConfirmOp;
    static byte sendTextValueOp;
    static byte sendEntryIndexOp;
    static byte sendItemActionOp;
    static byte sendRefreshRequestOp;
    static byte sendPlayerRequestOp;
    static byte sendPairRequestOp;
    static byte sendTargetActionOp;
    static byte sendShortTextOp;
    static byte sendShortCodeOp;
    static byte sendTextWithValueOp;
    static byte sendQueryValueOp;
    static byte sendRemoveValueOp;
    static byte sendSearchTextOp;
    static byte sendAmountOp;
    static byte sendPositiveAmountOp;
    static byte sendIndexedAmountOp;
    static byte sendCodeOp;
    static byte sendRangeOp;
    static byte sendPlayerAcceptOp;
    static byte sendPlayerDeclineOp;
    static byte sendStatusRequestOp;
    static byte sendMessageTextOp;
    static byte sendShortTextReplyOp;
    static byte sendLongCodeOp;
    static byte sendSelectedCodeOp;
    private static RequestSender instance;
    public static RequestSender getInstance() {
        if (instance == null) {
            instance = new RequestSender();
        }
        return instance;
    }
    public void useItem(int arg0) {
        PacketWriter.send(useItemOp, arg0);
    }
    public void unequip(int arg0) {
        PacketWriter.send(unequipOp, arg0);
    }
    public void sellItem(int arg0, int arg1) {
        PacketWriter.send(sellItemOp, arg0, arg1);
    }
    public void sendUnitsFlag(Message arg0, Message[] arg1, boolean arg2) {
        PacketWriter.send(sendUnitsFlagOp, arg0, arg1, arg2);
    }
    public void sendInvite(String arg0) {
        PacketWriter.send(sendInviteOp, arg0);
    }
    public void buyItems(int arg0, int arg1, int arg2) {
        PacketWriter.send(buyItemsOp, arg0, arg1, arg2);
    }
    public void requestMode(byte arg0, int arg1) {
        PacketWriter.send(requestModeOp, arg0, arg1);
    }
    public void sendSelection(java.util.Vector arg0, java.util.Vector arg1, int arg2) {
        PacketWriter.send(sendSelectionOp, arg0, arg1, arg2);
    }
    public void submitForm(String arg0, String arg1, byte arg2) {
        PacketWriter.send(submitFormOp, arg0, arg1, arg2);
    }
    public void submitText(short arg0, String arg1, int arg2) {
        PacketWriter.send(submitTextOp, arg0, arg1, arg2);
    }
    public void sendOptionRequest(int arg0) {
        PacketWriter.send(sendOptionRequestOp, arg0);
    }
    public void sendOptionConfirm(int arg0) {
        PacketWriter.send(sendOptionConfirmOp, arg0);
    }
    public void sendTextValue(String arg0) {
        PacketWriter.send(sendTextValueOp, arg0);
    }
    public void sendEntryIndex(Integer arg0) {
        PacketWriter.send(sendEntryIndexOp, arg0);
    }
    public void sendEntryIndex(int arg0) {
        PacketWriter.send(sendEntryIndexOp, arg0);
    }
    public void sendItemAction(int arg0) {
        PacketWriter.send(sendItemActionOp, arg0);
    }
    public void sendRefreshRequest() {
        PacketWriter.send(sendRefreshRequestOp);
    }
    public void sendPlayerRequest(int arg0) {
        PacketWriter.send(sendPlayerRequestOp, arg0);
    }
    public void sendEntries(ItemSlot[] arg0) {
        PacketWriter.send(sendEntriesOp, arg0);
    }
    public void sendEntryUpdate(ItemSlot[] arg0) {
        PacketWriter.send(sendEntryUpdateOp, arg0);
    }
    public void sendPairRequest(String arg0, String arg1) {
        PacketWriter.send(sendPairRequestOp, arg0, arg1);
    }
    public void sendTargetAction(byte arg0, short arg1, int arg2, int arg3) {
        PacketWriter.send(sendTargetActionOp, arg0, arg1, arg2, arg3);
    }
    public void sendTargetAction(byte arg0, int arg1, int arg2, int arg3) {
        PacketWriter.send(sendTargetActionOp, arg0, arg1, arg2, arg3);
    }
    public void sendShortText(short arg0, String arg1) {
        PacketWriter.send(sendShortTextOp, arg0, arg1);
    }
    public void sendShortCode(short arg0) {
        PacketWriter.send(sendShortCodeOp, arg0);
    }
    public void sendTextWithValue(String arg0, int arg1) {
        PacketWriter.send(sendTextWithValueOp, arg0, arg1);
    }
    public void sendQueryValue(int arg0) {
        PacketWriter.send(sendQueryValueOp, arg0);
    }
    public void sendRemoveValue(int arg0) {
        PacketWriter.send(sendRemoveValueOp, arg0);
    }
    public void sendSearchText(String arg0) {
        PacketWriter.send(sendSearchTextOp, arg0);
    }
    public void sendAmount(int arg0) {
        PacketWriter.send(sendAmountOp, arg0);
    }
    public void sendPositiveAmount(int arg0) {
        PacketWriter.send(sendPositiveAmountOp, arg0);
    }
    public void sendIndexedAmount(int arg0, int arg1) {
        PacketWriter.send(sendIndexedAmountOp, arg0, arg1);
    }
    public void sendCode(int arg0) {
        PacketWriter.send(sendCodeOp, arg0);
    }
    public void sendRange(int arg0, int arg1) {
        PacketWriter.send(sendRangeOp, arg0, arg1);
    }
    public void sendPlayerAccept(int arg0) {
        PacketWriter.send(sendPlayerAcceptOp, arg0);
    }
    public void sendPlayerDecline(int arg0) {
        PacketWriter.send(sendPlayerDeclineOp, arg0);
    }
    public void sendStatusRequest() {
        PacketWriter.send(sendStatusRequestOp);
    }
    public void sendMessageText(String arg0) {
        PacketWriter.send(sendMessageTextOp, arg0);
    }
    public void sendShortTextReply(short arg0, String arg1) {
        PacketWriter.send(sendShortTextReplyOp, arg0, arg1);
    }
    public void sendLongCode(int arg0) {
        PacketWriter.send(sendLongCodeOp, arg0);
    }
    public void sendSelectedCode(int arg0) {
        PacketWriter.send(sendSelectedCodeOp, arg0);
    }
}
