package tooYoung;

/** The message that SixthMessageHandler encodes. */
public final class SixthRequest {
}
