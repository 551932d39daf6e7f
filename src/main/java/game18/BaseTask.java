package game18;

public abstract class BaseTask {
}
