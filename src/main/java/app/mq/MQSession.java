package app.mq;

/** A message-queue session that work is posted for. */
public final class MQSession {
}
