/*
 * Wraps the static NetworkClient.disconnect in an instance method.
 */
package net.brironor.client.network.socket;

import net.talrolor.core.network.client.NetworkClient;

/**
 * Closes the game server connection.
 */
public final class Disconnector
{
	public void close()
	{
		NetworkClient.disconnect();
	}
}
