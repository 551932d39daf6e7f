package game18;

public class RetryScheduler {
}
