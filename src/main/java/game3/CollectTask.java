/*
 * Keeps the bot at a saved collection point and repeatedly picks up qualifying units near it.
 * saveStartPosition copies the current Target3 level and coordinates into inherited fields. Each
 * call to step then either walks back to that level, walks to the point, or scans and collects
 * while standing on it. The static lastCollectTime, shared by all instances, limits how often a
 * pickup request is sent. A static initializer fills the label and the integer constant table
 * before any instance is used.
 */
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
	/**
	 * Written only after a request is actually sent, so an empty scan never delays the next
	 * attempt.
	 */
	private static long lastCollectTime;
	/**
	 * Must run before step: step compares TileMap's level fields with the app and defaultFrame
	 * values saved here.
	 */
	public void saveStartPosition()
	{

		super.reset();
		// Save the start position to restore
		app = Target3.depth;
		defaultFrame = Target3.heightSetting;
		colorTable = Target3.speedSetting;
		phaseT = Target3.volumeSetting;
	}

	private void collectNearbyItems()
	{

		// Throttle collection to every 300ms
		if (System.currentTimeMillis() - lastCollectTime < 300) return;

		// Configured limit if available, else the default
		int maxItems = (limits != null) ? limits.maxItems : intConstants[0];
		// The loop ends once this holds maxItems units. With a limit of 5, at most 5 are sent even
		// if more qualify.
		SyncVector itemsToPick = new SyncVector();

		Creature self = Creature.getInstance();
		// Scan near self
		for (int i = intConstants[2]; i < World.units.size() && itemsToPick.size() < maxItems; i++)
		{
			Creature obj;
			if ((obj = (Creature) World.units.elementAt(i)) != null)
			{
				// This also skips the bot's own creature, since its level always equals itself.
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
							// Reached only for units on the required team within a square box:
							// both the X and the Y distance are at most intConstants[7].
							itemsToPick.addElement(obj);
						}
					}
				}
			}
		}

		if (itemsToPick.size() > 0)
		{
			// The first list is always empty, and the picked units go in the second.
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
			if (Creature.getInstance().posX == Target3.speedSetting && Creature.getInstance().posY == Target3.volumeSetting)
			{
				// We are at the collection point
				collectNearbyItems();
				Settings.refresh();
			}
			else
			{
				// Move to start pos unless a coordinate is unset
				if (Target3.speedSetting != intConstants[1] && Target3.volumeSetting != intConstants[1])
				{
					Creature.moveTo(Target3.speedSetting, Target3.volumeSetting);
				}
				else
				{
					// Unset: take the current position as the collection point
					Target3.speedSetting = Creature.getInstance().posX;
					// On the next step the position matches, so collection starts at once.
					Target3.volumeSetting = Creature.getInstance().posY;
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

	/**
	 * Packs each four chars into one big-endian int; codes 0,0,1,44 give 300. Trailing chars
	 * beyond a multiple of four are dropped.
	 */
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

	/**
	 * Each byte is unmasked by its index and the key. The result must match a 16-bit hash
	 * (hash*31+byte, mod 65536) stored big-endian in the last two bytes. A mismatch or a failed
	 * UTF-8 decode returns "".
	 */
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
		// constantsData must be decoded before initIntConstants reads it.
		constantsData = decodeString(new byte[]{});
		initIntConstants();
	}
}
