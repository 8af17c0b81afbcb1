// Stand-in for the Bukkit API's online player; a message sent to one is printed.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final Player killer;

	public Player(String name, Player killer) {
		this.name = name;
		this.killer = killer;
	}

	public String getName() {
		return this.name;
	}

	public Player getPlayer() {
		return this;
	}

	public Player getKiller() {
		return this.killer;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + this.name + "] " + message);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}
}
