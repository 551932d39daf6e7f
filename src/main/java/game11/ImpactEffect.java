package game11;

public class ImpactEffect {
}
