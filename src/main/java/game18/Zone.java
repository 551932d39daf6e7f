package game18;

public class Zone {
}
