package game7;

public final class Stage {
	public int width;
	public int height;
	public String title;
	public Actor4[] actors;
	public String[] messages;
	public int timeLimit;
	public byte flags;
}
