package game14;

public class ExternalAction {
}
