package tooYoung;

/** The message that SecondMessageHandler encodes. */
public final class SecondRequest {
}
