package game5;

public class DebugScreen {
}
