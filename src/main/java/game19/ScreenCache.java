package game19;

public class ScreenCache {
}
