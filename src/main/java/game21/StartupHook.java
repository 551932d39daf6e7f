package game21;

public class StartupHook {
}
