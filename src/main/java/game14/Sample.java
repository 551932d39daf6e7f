package game14;

/** The model an emitter sends its particles with (Emitter.models, by index). */
public class Sample {
}
