package game18;

public class ExternalAction {
}
