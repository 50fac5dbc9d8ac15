package net.brironor.client.protocol.request;

/**
 * Element type of GameState.requestList; nothing reads its members.
 */
public final class RequestEntry {
}
