package game4;

public class ValueRecord {
}
