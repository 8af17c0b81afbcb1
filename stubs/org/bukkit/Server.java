// Stand-in for a Minecraft server and its GroupManager and PermissionsEx plug-ins, run from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final PluginManager pluginManager;
	private final JavaPlugin plugin;

	public Server(File folder, String... installed) throws Exception {
		Bukkit.server = this;
		Map<String, JavaPlugin> plugins = new HashMap<>();
		for (String name : installed) {
			plugins.put(name, new PermissionPlugin(name));
			this.commands.put(name.equals("GroupManager") ? "manuadd" : "pex", plugins.get(name));
		}
		// The plug-in under test is not put in this map, so getPlugin with its own name gives null
		// here, unlike Bukkit, which lists every loaded plug-in.
		this.pluginManager = new PluginManager(plugins);
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		this.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		this.plugin.init(new File(folder, "plugins/" + description.get("name")));
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			this.commands.put((String) command, this.plugin);
		}
		this.plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = ""; !line.equals("stop");) {
			line = Objects.requireNonNullElse(in.readLine(), "stop");
			server.console(line);
		}
	}

	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		String name = words[0].toLowerCase();
		if (!this.commands.containsKey(name)) {
			System.out.println("Unknown command: " + line);
			return false;
		}
		// A false result from onCommand sends nothing more here, unlike Bukkit, which then sends
		// the command's usage text from plugin.yml if one is set.
		return this.commands.get(name).onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void console(String line) throws Exception {
		String[] words = line.split(" ");
		if (line.equals("stop")) {
			this.plugin.onDisable();
		} else if (words.length > 1 && words[1].startsWith("/")) {
			this.dispatchCommand(new Player(words[0], null), line.substring(line.indexOf('/') + 1));
		} else if (line.matches("\\S+ (kills \\S+|dies)")) {
			Player killer = words[1].equals("kills") ? new Player(words[0], null) : null;
			this.pluginManager.callEvent(new PlayerDeathEvent(new Player(words[words.length - 1], killer)));
		} else {
			System.out.println("Unknown command: " + line);
		}
	}

	// manuadd USER GROUP, or pex user USER group add GROUP, where GROUP may hold spaces
	static class PermissionPlugin extends JavaPlugin {

		private final Map<String, String> groups = new HashMap<>();
		private final String name;

		PermissionPlugin(String name) {
			this.name = name;
		}

		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			int user = cmd.getName().equals("pex") ? 1 : 0;
			String group = String.join(" ", Arrays.copyOfRange(args, user * 3 + 1, args.length));
			this.groups.put(args[user], group);
			System.out.println("[" + this.name + "] " + args[user] + " is now in group " + group);
			return true;
		}
	}
}
