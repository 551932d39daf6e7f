package game17;

public class BasicTask {
}
