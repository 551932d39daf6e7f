package game15;

// generated-skeleton
public class DeviceProfile {
	public static int screenType;
}
