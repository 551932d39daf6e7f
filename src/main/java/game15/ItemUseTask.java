package game15;

/**
 * Hands the item of one of the local player's slots to the player of that name: the task walks up
 * to the player, asks for the exchange and sends the item, then ends.
 */
public class ItemUseTask extends ActionBase {
	private String targetName;
	private int slot;
	private long lastRequest;

	public ItemUseTask(String targetName, int slot) {
		reset();
		this.targetName = targetName;
		this.slot = slot;
	}

	protected void execute() {
		Unit player = Unit.getLocalPlayer();
		MessageItem item = Navigator2.get(slot);
		if (isDone(player) || item == null) {
			complete(false);
			return;
		}
		Unit target = AppController.findByName(targetName);
		if (target == null) {
			return;
		}
		if (player.posX != target.posX || player.posY != target.posY) {
			Unit.moveTo(target.posX, target.posY);
			return;
		}
		long now = System.currentTimeMillis();
		if (now - lastRequest < 500L) {
			return;
		}
		lastRequest = now;
		PacketSender sender = PacketSender.getInstance();
		sender.sendInviteInt(target.playerId);
		sender.sendIdAndItems(target.playerId, new MessageItem[] {item});
		sender.sendRequestGet();
		complete(false);
	}
}
