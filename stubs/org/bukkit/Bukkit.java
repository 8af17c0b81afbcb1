// Stand-in for the Bukkit API's static access to the running server.
package org.bukkit;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static void broadcastMessage(String message) {
		System.out.println("[Broadcast] " + message);
	}
}
