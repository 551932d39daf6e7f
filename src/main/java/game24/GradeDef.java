package game24;

public final class GradeDef {
	public int code;

	public String name;

	public int mode;

	/** The group the grade belongs to: which of an item's grades it counts with and when it applies. */
	public int type;
}
