package game14;

public class EncodedStrings {
}
