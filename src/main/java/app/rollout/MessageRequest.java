package app.rollout;

/** A message waiting to be sent by a MessageSender. */
public final class MessageRequest {
}
