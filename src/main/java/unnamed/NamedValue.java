package unnamed;

/**
 * Pairs a text, which Label fills in as a template, with an integer code and a further identifier.
 */
public final class NamedValue {
	public String text;

	public int code;
    public int iD;
}
