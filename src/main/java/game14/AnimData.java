package game14;

public class AnimData {
}
