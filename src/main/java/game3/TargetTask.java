package game3;

/**
 * Задание — передать предметы из инвентаря персонажу с указанным именем.
 *
 * <p>Подходит к цели, выбирает предметы (любые или заданного типа)
 * и отправляет их, затем ждёт завершения передачи.
 */
public class TargetTask extends BotTask
{
	private String targetName;
	private int slot;
	private long lastTargetTime; // кулдаун между отправками целевого пакета
	private long lastRetryTime = 0L; // когда в последний раз передача завершилась

	/** @param slot тип предметов; intConstants[0] — любой предмет */
	public TargetTask(String name, int slot)
	{
		 super.reset();
		this.targetName = name;
		this.slot = slot;
	}

	public TargetTask(String name)
	{
		 super.reset();
		this.targetName = name;
		this.slot = intConstants[0];
	}

	/** Проверка: есть ли вообще предметы в инвентаре (для задания «без слота»). */
	private boolean hasItems()
	{
		Unit2[] its = Creature.getInstance().itemSlots;
		for (int i = intConstants[1]; i < its.length; i++)
			if (its[i] != null && !its[i].flagged) return intConstants[2] != 0;
		return intConstants[1] != 0;
	}

	/** Подсчёт выделенных предметов (непустых ячеек). */
	private int countItems(Unit2[] sel)
	{
		int c = intConstants[1];
		if (sel == null) return intConstants[1];
		for (int i = intConstants[1]; i < sel.length; i++)
			if (sel[i] != null) c++;
		return c;
	}

	/** Проверка: нужно ли ждать завершения и показывать индикатор. */
	private boolean shouldWait()
	{
		// «ждём» — только когда активный таск — ходьба по маршруту
		// и задание с указанным слотом.
		return activeTask instanceof RouteTask && slot != intConstants[0] ? intConstants[2] != 0 : intConstants[1] != 0;
	}

	static {
		waitMessage = decodeString(new byte[]{});
		timeoutMessage = decodeString(new byte[]{});
		partialMessage = decodeString(new byte[]{});
		noTargetMessage = decodeString(new byte[]{});
		anySlotLabel = decodeString(new byte[]{});
		slotPrefix = decodeString(new byte[]{});
		constantsData = decodeString(new byte[]{});
		initIntConstants();
	}
	/** Обновить индикатор состояния и сбросить сообщение */
	private void reportStatus(String reason, int count, boolean showTimer)
	{
		 updateStatus(intConstants[1] != 0, reason, count);
		if (showTimer && World.running) World.getGameState().bobOffset();
		Settings.pendingMessage = null;
	}

	private static String decodeString(byte[] bs)
	{
		int length = bs.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int k = 0; k < length; k++)
		{
			decoded[k] = (byte)((((bs[k] & 0xFF) ^ ((k * 13) & 0xFF)) ^ (key[(k * 7 + 3) & 0x0F] & 0xFF)) - (key[k & 0x0F] & 0xFF) & 0xFF);
		}
		int hash = 0;
		for (int h = 0; h < length; h++) hash = (hash * 31 + (decoded[h] & 0xFF)) & 0xFFFF;
		if (hash != (((bs[length] & 0xFF) << 8) | (bs[length+1] & 0xFF)))
			return "";
		try { return new String(decoded, 0, length, "UTF-8"); }
		catch (Exception e) { return ""; }
	}

	private static int[] intConstants;

	protected void step()
	{
		boolean wait = shouldWait();
		boolean hasItems = this.slot == intConstants[0] ? this.hasItems() : countItemsOfType(this.slot) > 0 ? intConstants[2] != 0 : intConstants[1] != 0;

		if (isDone(Creature.getInstance()))
		{
			finish(intConstants[1] != 0);
			return;
		}

		// Нет предметов — сообщаем и выходим
		if (!hasItems)
		{
			Settings.showNotice(noTargetMessage);
			Settings.pendingMessage = null;
			return;
		}

		Unit2[] sel = new Unit2[intConstants[3]];

		Creature target;
		if ((target = SessionManager.findLevelByName(targetName)) != null)
		{
			// Если цель близко — стоим, не бежим к ней
			int dx = Math.abs(target.posX - Creature.getInstance().posX);
			int dy = Math.abs(target.posY - Creature.getInstance().posY);
			if (dx <= intConstants[4] && dy <= intConstants[4])
			{
				// Не чаще раза в 500мс
				if (System.currentTimeMillis() - lastTargetTime >= 500 && (lastRetryTime == 0 || System.currentTimeMillis() - lastRetryTime >= 0))
				{
					ServerSender.getInstance().sendIntAb(target.level);
					lastTargetTime = System.currentTimeMillis();
				}
			}
			else
			{
				// Иначе — идём к цели
				Creature.moveTo(target.posX, target.posY);
			}
		}

		if (World.running) {
			int totalItems = (this.slot == intConstants[0]) ? countInventoryItems() : countItemsOfType(this.slot);
			int amount = (totalItems >= intConstants[3]) ? intConstants[3] : totalItems;
			World.getGameState().autoMode = intConstants[1];
			sel = selectItems(amount, this.slot);
			int count;
			if ((count = countItems(sel)) <= 0)
			{
				if (wait) Settings.pendingMessage = null;
				return;
			}

			// Отправляем выбранные предметы.
			World.selectedUnits = sel;
			ServerSender.getInstance().sendIntAndUnits(intConstants[1], World.selectedUnits);
			World.getGameState().busyFlag = intConstants[2];

			// Ждём 300мс
			long t0 = System.currentTimeMillis();
			while (System.currentTimeMillis() - t0 < 300)
			{
				SessionManager.sleepFor(100);
				if (!World.running)
				{
					// При прерывании обновляем индикатор
					if (wait) reportStatus(waitMessage, count, intConstants[1] != 0);
					return;
				}
			}

			ServerSender.getInstance().sendCommandG48();
			World.getGameState().busyFlag = intConstants[2];

			// Локальный расход (сразу).
			if (!wait) {
				// no wait mode: clear slots immediately, no indicator
				for (int _i = intConstants[1]; _i < intConstants[3]; _i++)
					if (sel[_i] != null)
						Creature.getInstance().itemSlots[sel[_i].slot] = null;
			}

			if (wait) {
				// Ждём завершения до 15 секунд, проверяя каждые 200мс
				long t1 = System.currentTimeMillis();
				while (World.running && System.currentTimeMillis() - t1 < 15000)
					SessionManager.sleepFor(200);
				if (World.running)
				{
					reportStatus(timeoutMessage, count, intConstants[2] != 0);
					return;
				}
				// Завершено: локально удаляем предметы
				for (int _i = intConstants[1]; _i < intConstants[3]; _i++)
					if (sel[_i] != null)
						Creature.getInstance().itemSlots[sel[_i].slot] = null;
				updateStatus(intConstants[2] != 0, partialMessage, count);
				lastRetryTime = System.currentTimeMillis();
			} else {
				// no wait mode: ждём, пока флаг не сбросится
				while (World.running)
					SessionManager.sleepFor(200);
			}
		}
	}
	/** Установить индикатор (только в режиме "wait") */
	private void updateStatus(boolean waiting, String reason, int count)
	{
		if (!shouldWait()) return;
		GameSettings.pendingSaveFlag = this.slot;
		GameSettings.restartFlag = count;
		if (waiting) {
			GameSettings.cursorState = intConstants[1];
		} else {
			GameSettings.cursorState += intConstants[2];
			if (GameSettings.sessionState > 0) GameSettings.sessionState -= intConstants[2];
		}
	}
	/** @return выделенные предметы в порядке слотов */
	public Unit2[] selectItems(int need, int slotFilter)
	{
		Unit2[] its = Creature.getInstance().itemSlots;
		Unit2[] bizarre = new Unit2[intConstants[3]];
		int idx = intConstants[1];
		for (int i = intConstants[1]; i < its.length; i++)
			if (its[i] != null && !its[i].flagged && need > 0)
				if (slotFilter == intConstants[0] || its[i].template.typeId == slotFilter) {
					bizarre[idx++] = its[i];
					need--;
				}
		return bizarre;
	}

	public String toString()
	{
		if (slot == intConstants[0]) return anySlotLabel + targetName;
		return slotPrefix + slot + "/" + targetName;
	}
	private static String waitMessage;
	private static String timeoutMessage;
	private static String partialMessage;
	private static String noTargetMessage;
	private static String anySlotLabel;
	private static String slotPrefix;
	private static String constantsData;

	private static void initIntConstants()
	{
		String s = constantsData;
		int count = s.length() / 4;
		intConstants = new int[count];
		for (int idx = 0; idx < count; idx++)
		{
			intConstants[idx] = (s.charAt(idx*4) << 24) | (s.charAt(idx*4+1) << 16) | (s.charAt(idx*4+2) << 8) | s.charAt(idx*4+3);
		}
	}
	/** Подсчёт штук в инвентаре (для задания «без слота»). */
	private int countInventoryItems()
	{
		Unit2[] its = Creature.getInstance().itemSlots;
		int c = intConstants[1];
		for (int i = intConstants[1]; i < its.length; i++)
			if (its[i] != null && !its[i].flagged) c++;
		return c;
	}

	/** Подсчёт количества предметов данного типа (с учётом стакуемых) */
	private int countItemsOfType(int typeId)
	{
		Unit2[] its = Creature.getInstance().itemSlots;
		int count = intConstants[1];
		for (int i = intConstants[1]; i < its.length; i++)
		{
			Unit2 it;
			if ((it = its[i]) != null && !it.flagged && it.template.typeId == typeId)
			{
				if (it.template.stackable)
					count += it.group;
				else
					count++;
			}
		}
		return count;
	}
}
