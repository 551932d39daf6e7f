package game14;

public class IntListParser {
}
