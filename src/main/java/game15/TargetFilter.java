package game15;

// generated-skeleton
public class TargetFilter {

	public static boolean isExcluded(Actor a0) {
		return false;
	}
}
