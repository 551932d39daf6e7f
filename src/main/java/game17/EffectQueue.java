package game17;

public class EffectQueue {
}
