// Stand-in for the Bukkit API's chat colours, printed as their section-sign colour codes.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + this.code;
	}
}
