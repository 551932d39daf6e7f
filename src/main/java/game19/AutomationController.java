package game19;

public class AutomationController {
}
