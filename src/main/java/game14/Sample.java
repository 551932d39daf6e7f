package game14;

public class Sample {
}
