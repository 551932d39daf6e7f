package game19;

public class BaseTask {
}
