package game8;

public class DebugForm {
}
