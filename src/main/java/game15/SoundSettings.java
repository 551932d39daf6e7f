package game15;

// generated-skeleton
public class SoundSettings {
	public static boolean enabled;
}
