package tooYoung;

/** The message that FourthMessageHandler encodes. */
public final class FourthRequest {
}
