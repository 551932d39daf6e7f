package game15;

// generated-skeleton
public class TargetFilter {

	public static int isExcluded(Actor a0) {
		return 0;
	}
}
