package game19;

public class AutomationController extends Task {
}
