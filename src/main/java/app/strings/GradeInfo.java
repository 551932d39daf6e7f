package app.strings;

public final class GradeInfo {
	public String name;
	public int kind;
	public int code;

    // ---- members its callers use ----
    public int hostile;
    public int index;
    public int type;
}
