package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class Requests {
	private static Requests instance;

	public static Requests getInstance() {
		if (instance == null) {
			instance = new Requests();
		}
		return instance;
	}

	public static void login(String a0, String a1, int a2) {
	}

	public static void register(String a0, String a1) {
	}

	public static void requestAccept(int a0) {
	}

	public static void requestAction(int a0, int a1, int a2, int a3) {
	}

	public static void requestAmount(int a0) {
	}

	public static void requestBlock(int a0) {
	}

	public static void requestBuy(Item[] a0) {
	}

	public static void requestByName(String a0) {
	}

	public static void requestCode(String a0) {
	}

	public static void requestDecline(int a0) {
	}

	public static void requestDeposit(int a0) {
	}

	public static void requestFollow(int a0) {
	}

	public static void requestInvite(int a0) {
	}

	public static void requestItem(int a0) {
	}

	public static void requestJoin(int a0) {
	}

	public static void requestLeave() {
	}

	public static void requestMove(int a0, int a1) {
	}

	public static void requestPage(Integer a0) {
	}

	public static void requestPage(int a0) {
	}

	public static void requestRefresh() {
	}

	public static void requestRemove(int a0) {
	}

	public static void requestRoom(int a0) {
	}

	public static void requestSearch(String a0) {
	}

	public static void requestSell(Item[] a0) {
	}

	public static void requestSkill(int a0) {
	}

	public static void requestSlot(int a0) {
	}

	public static void requestSplit(int a0, int a1) {
	}

	public static void requestUse(int a0) {
	}

	public static void sendAnswer(int a0, String a1) {
	}

	public static void sendMessage(int a0, String a1, int a2) {
	}

	public static void sendReply(int a0, String a1) {
	}

	public static void sendTransfer(String a0, int a1) {
	}
}
