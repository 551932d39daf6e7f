package game22;

public class Runner {
}
