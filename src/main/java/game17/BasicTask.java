package game17;

public class BasicTask extends Task {
}
