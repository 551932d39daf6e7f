package game19;

public class DebugForm {
}
