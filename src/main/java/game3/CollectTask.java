package game3;

public class CollectTask extends BotTask
{
	public CollectTask()
	{

	}
	@Override
	public String toString()
	{

		return label;
	}
	private static long lastCollectTime;
	public void saveStartPosition()
	{

		super.reset();
		// Save the start position to restore
		app = SettingsForm7.depthSetting;
		defaultFrame = SettingsForm7.heightSetting;
		colorTable = SettingsForm7.speedSetting;
		phaseT = SettingsForm7.volumeSetting;
	}

	private void collectNearbyItems()
	{

		// Throttle collection to every 300ms
		if (System.currentTimeMillis() - lastCollectTime < 300) return;

		// Configured limit if available, else the default
		int maxItems = (limits != null) ? limits.maxItems : intConstants[0];
		SyncVector itemsToPick = new SyncVector();

		Creature self = Creature.getInstance();
		// Scan near self
		for (int i = intConstants[2]; i < World.units.size() && itemsToPick.size() < maxItems; i++)
		{
			Creature obj;
			if ((obj = (Creature) World.units.elementAt(i)) != null)
			{
				if (obj.level == self.level) continue;
				if (obj.energy <= 0 || obj.actionState == intConstants[3]
						|| obj.actionState == intConstants[4] || obj.actionState == intConstants[5]) continue;

				// Check Team
				if (obj.team == intConstants[6])
				{
					// Check distance
					if ((Math.abs(self.posX - obj.posX) <= intConstants[7]) && (Math.abs(self.posY - obj.posY) <= intConstants[7]))
					{
						// Skip names found in the filter lists
						if (!Settings.containsName(obj.name) && !TagListScreen.containsItem(obj.name))
						{
							itemsToPick.addElement(obj);
						}
					}
				}
			}
		}

		if (itemsToPick.size() > 0)
		{
			ServerSender.getInstance().sendTwoListsMode(new SyncVector(), itemsToPick, intConstants[8]);
			lastCollectTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void step()
	{

		if (isDone(Creature.getInstance()))
		{
			finish(intConstants[0] != 0);
			return;
		}

		if (TileMap.animFlag == app && TileMap.difficulty == defaultFrame)
			// Same level
		{
			// Check distance to start pos
			if (Creature.getInstance().posX == SettingsForm7.speedSetting && Creature.getInstance().posY == SettingsForm7.volumeSetting)
			{
				// We are at the collection point
				collectNearbyItems();
				Settings.refresh();
			}
			else
			{
				// Move to start pos unless a coordinate is unset
				if (SettingsForm7.speedSetting != intConstants[1] && SettingsForm7.volumeSetting != intConstants[1])
				{
					Creature.moveTo(SettingsForm7.speedSetting, SettingsForm7.volumeSetting);
				}
				else
				{
					// Unset: take the current position as the collection point
					SettingsForm7.speedSetting = Creature.getInstance().posX;
					SettingsForm7.volumeSetting = Creature.getInstance().posY;
				}

				SessionManager.sleepFor(500);
			}
		}
		else
		{
			// Different level: move back to the start one
			moveToward(app, defaultFrame, intConstants[1], intConstants[1]);
		}
	}

	private static void initIntConstants()
	{
		String s = constantsData;
		int count = s.length() / 4;
		intConstants = new int[count];
		for (int idx = 0; idx < count; idx++)
		{
			intConstants[idx] = (s.charAt(idx*4) << 24) | (s.charAt(idx*4+1) << 16) |
				(s.charAt(idx*4+2) << 8) | s.charAt(idx*4+3);
		}
	}

	private static String label;
	private static String constantsData;
	private static int[] intConstants;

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

	static {
		label = decodeString(new byte[]{});
		constantsData = decodeString(new byte[]{});
		initIntConstants();
	}
}
