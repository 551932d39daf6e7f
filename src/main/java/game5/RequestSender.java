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
    public void useItem(int itemId) {
        PacketWriter.send(useItemOp, itemId);
    }
    public void unequip(int kind) {
        PacketWriter.send(unequipOp, kind);
    }
    public void sellItem(int itemId, int value) {
        PacketWriter.send(sellItemOp, itemId, value);
    }
    public void sendUnitsFlag(Message message, Message[] messages, boolean flag) {
        PacketWriter.send(sendUnitsFlagOp, message, messages, flag);
    }
    public void sendInvite(String name) {
        PacketWriter.send(sendInviteOp, name);
    }
    public void buyItems(int value, int value2, int amount) {
        PacketWriter.send(buyItemsOp, value, value2, amount);
    }
    public void requestMode(byte mode, int value) {
        PacketWriter.send(requestModeOp, mode, value);
    }
    public void sendSelection(java.util.Vector first, java.util.Vector second, int value) {
        PacketWriter.send(sendSelectionOp, first, second, value);
    }
    public void submitForm(String text, String text2, byte kind) {
        PacketWriter.send(submitFormOp, text, text2, kind);
    }
    public void submitText(short code, String text, int value) {
        PacketWriter.send(submitTextOp, code, text, value);
    }
    public void sendOptionRequest(int option) {
        PacketWriter.send(sendOptionRequestOp, option);
    }
    public void sendOptionConfirm(int option) {
        PacketWriter.send(sendOptionConfirmOp, option);
    }
    public void sendTextValue(String text) {
        PacketWriter.send(sendTextValueOp, text);
    }
    public void sendEntryIndex(Integer index) {
        PacketWriter.send(sendEntryIndexOp, index);
    }
    public void sendEntryIndex(int index) {
        PacketWriter.send(sendEntryIndexOp, index);
    }
    public void sendItemAction(int itemId) {
        PacketWriter.send(sendItemActionOp, itemId);
    }
    public void sendRefreshRequest() {
        PacketWriter.send(sendRefreshRequestOp);
    }
    public void sendPlayerRequest(int playerId) {
        PacketWriter.send(sendPlayerRequestOp, playerId);
    }
    public void sendEntries(ItemSlot[] slots) {
        PacketWriter.send(sendEntriesOp, slots);
    }
    public void sendEntryUpdate(ItemSlot[] slots) {
        PacketWriter.send(sendEntryUpdateOp, slots);
    }
    public void sendPairRequest(String text, String text2) {
        PacketWriter.send(sendPairRequestOp, text, text2);
    }
    public void sendTargetAction(byte action, short targetId, int value, int value2) {
        PacketWriter.send(sendTargetActionOp, action, targetId, value, value2);
    }
    public void sendTargetAction(byte action, int targetId, int value, int value2) {
        PacketWriter.send(sendTargetActionOp, action, targetId, value, value2);
    }
    public void sendShortText(short code, String text) {
        PacketWriter.send(sendShortTextOp, code, text);
    }
    public void sendShortCode(short code) {
        PacketWriter.send(sendShortCodeOp, code);
    }
    public void sendTextWithValue(String text, int value) {
        PacketWriter.send(sendTextWithValueOp, text, value);
    }
    public void sendQueryValue(int value) {
        PacketWriter.send(sendQueryValueOp, value);
    }
    public void sendRemoveValue(int value) {
        PacketWriter.send(sendRemoveValueOp, value);
    }
    public void sendSearchText(String text) {
        PacketWriter.send(sendSearchTextOp, text);
    }
    public void sendAmount(int amount) {
        PacketWriter.send(sendAmountOp, amount);
    }
    public void sendPositiveAmount(int amount) {
        PacketWriter.send(sendPositiveAmountOp, amount);
    }
    public void sendIndexedAmount(int index, int amount) {
        PacketWriter.send(sendIndexedAmountOp, index, amount);
    }
    public void sendCode(int code) {
        PacketWriter.send(sendCodeOp, code);
    }
    public void sendRange(int from, int to) {
        PacketWriter.send(sendRangeOp, from, to);
    }
    public void sendPlayerAccept(int playerId) {
        PacketWriter.send(sendPlayerAcceptOp, playerId);
    }
    public void sendPlayerDecline(int playerId) {
        PacketWriter.send(sendPlayerDeclineOp, playerId);
    }
    public void sendStatusRequest() {
        PacketWriter.send(sendStatusRequestOp);
    }
    public void sendMessageText(String text) {
        PacketWriter.send(sendMessageTextOp, text);
    }
    public void sendShortTextReply(short code, String text) {
        PacketWriter.send(sendShortTextReplyOp, code, text);
    }
    public void sendLongCode(int code) {
        PacketWriter.send(sendLongCodeOp, code);
    }
    public void sendSelectedCode(int code) {
        PacketWriter.send(sendSelectedCodeOp, code);
    }
}
