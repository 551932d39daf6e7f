package game17;

public class DebugForm {
}
