package tooYoung;

/** The message that FirstMessageHandler encodes. */
public final class FirstRequest {
}
