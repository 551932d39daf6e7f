package game15;

public final class LabelInfo {
   public String name;
   public int type;
   public int level;

	// --- members its callers use, declared from them ---
	public int category;
	// --- end of the members declared from callers ---
}
