package game15;

/**
 * The requests the game screen's events make, under the names its handlers call; each is one of
 * PacketSender's requests.
 */
public class Requests {
	private static Requests instance;

	public static Requests getInstance() {
		if (instance == null) {
			instance = new Requests();
		}
		return instance;
	}

	private static PacketSender sender() {
		return PacketSender.getInstance();
	}

	public void login(String name, String password, int mode) {
		sender().sendMessageWithType(name, password, (byte) mode);
	}

	public void register(String name, String password) {
		sender().sendPairUtf(name, password);
	}

	public void requestAccept(int id) {
		sender().sendRefreshInt(id);
	}

	public void requestAction(int code, int first, int second, int third) {
		sender().sendFourBytes((byte) code, first, second, third);
	}

	public void requestAmount(int amount) {
		sender().sendQueryInt(amount);
	}

	public void requestBlock(int playerId) {
		sender().sendIdInt(playerId);
	}

	public void requestBuy(MessageItem[] items) {
		sender().sendItemsOnly(items);
	}

	public void requestByName(String name) {
		sender().sendTextCommand(name);
	}

	public void requestCode(String code) {
		sender().sendSayString(code);
	}

	public void requestDecline(int id) {
		sender().sendSlotInt(id);
	}

	public void requestDeposit(int amount) {
		sender().sendSelectInt(amount);
	}

	public void requestFollow(int playerId) {
		sender().sendTargetInt(playerId);
	}

	public void requestInvite(int playerId) {
		sender().sendPartnerInt(playerId);
	}

	public void requestItem(int id) {
		sender().sendKickInt(id);
	}

	public void requestJoin(int id) {
		sender().sendValueInt(id);
	}

	public void requestLeave() {
		sender().sendRequestReserve();
	}

	public void requestMove(int first, int second) {
		sender().sendTwoInts(first, second);
	}

	public void requestPage(Integer page) {
		requestPage(page.intValue());
	}

	public void requestPage(int page) {
		sender().sendActionByte(page);
	}

	public void requestRefresh() {
		sender().sendRequestEnter();
	}

	public void requestRemove(int id) {
		sender().sendShortCode((short) id);
	}

	public void requestRoom(int room) {
		sender().sendTimeInt(room);
	}

	public void requestSearch(String text) {
		sender().sendSearchString(text);
	}

	public void requestSell(MessageItem[] items) {
		sender().sendItemArrayMove(items);
	}

	public void requestSkill(int id) {
		sender().sendExpInt(id);
	}

	public void requestSlot(int slot) {
		sender().sendOfferInt(slot);
	}

	public void requestSplit(int slot, int quantity) {
		sender().sendByteInt(slot, quantity);
	}

	public void requestUse(int id) {
		sender().sendUseInt(id);
	}

	public void sendAnswer(int id, String text) {
		sender().sendShortString((short) id, text);
	}

	public void sendMessage(int id, String text, int mode) {
		sender().sendShortStringByte((short) id, text, (byte) mode);
	}

	public void sendReply(int id, String text) {
		sender().sendShortAndString((short) id, text);
	}

	public void sendTransfer(String text, int value) {
		sender().sendIntThenString(text, value);
	}
}
