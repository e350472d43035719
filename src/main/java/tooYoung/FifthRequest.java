package tooYoung;

/** The message that FifthMessageHandler encodes. */
public final class FifthRequest {
}
