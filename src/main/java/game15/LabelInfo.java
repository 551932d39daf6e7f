package game15;

public final class LabelInfo {
   public String name;
   public int type;
   public int level;

	// --- members its callers use (game15 gap) ---
	public int category;
	// --- end of gap members ---
}
