package game15;

// generated-skeleton
public class Scheduler {

	public static void tick() {
	}
}
