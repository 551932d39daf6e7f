package game15;

// generated-skeleton
public class GameData {
	public static int itemNames;
	public static int partyMembers;

	public static int findCharacter(int a0) {
		return 0;
	}

	public static void getInterface() {
	}
}
