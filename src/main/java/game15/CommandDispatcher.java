package game15;

// generated-skeleton
public class CommandDispatcher {
	public static int maxTurns;
}
