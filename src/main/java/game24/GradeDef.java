package game24;

public final class GradeDef {
	public int code;

	public String name;

	public int mode;
}
