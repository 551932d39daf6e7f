package game7;

public final class Stage {
	public int width;
	public int height;
	public String title;
	public Actor4[] actors;
	public String[] messages;
	public int timeLimit;
	public byte flags;
	/** The kind's numbers as the tasks read them: its id and skill, how it is cast, its slot and phase,
	 * its sprite, whether it can be attacked, and its number on the server (filled by the loaders). */
	public int id;
	public int skillId;
	public int castMode;
	public int slot;
	public int phase;
	public int spriteIndex;
	public int canAttack;
	public int serverId;
}
