/*
 * Tracks two nations and one enemy list as string lists in config.yml, keyed by the names stored
 * under Groups.1, Groups.2 and Groups.3. onEnable prepares those lists, and the /nation command
 * adds the sending player to one nation unless they already belong to a list. The death listener
 * moves a player who kills someone from their own nation into the enemy list. Every change is
 * written to the shared config, and when GroupManager or PermissionsEx is loaded it is also pushed
 * to that permission plugin by a command dispatched as a player.
 */
package me.meldenia.nations;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {


	public void onEnable(){

		File file = new File(this.getDataFolder(), "config.yml");

		// On first run the default file is copied out and the three group names are set only in
		// memory. They reach disk at the next saveConfig, for example in onDisable.
		if (!file.exists()){
			this.saveDefaultConfig();
			this.getConfig().set("Groups.1", "Group1");
			this.getConfig().set("Groups.2", "Group2");
			this.getConfig().set("Groups.3", "Group that you are when killing a teamate");
		}
		else{

			// On later starts, each list named by a group entry is replaced with a one-element
			// list holding an empty string, and the result is saved.
			String n1 = this.getConfig().getString("Groups.1");
			String n2 = this.getConfig().getString("Groups.2");
			String n3 = this.getConfig().getString("Groups.3");

			List<String> one = Arrays.asList("");
			this.getConfig().set(n1, one);

			List<String> two = Arrays.asList("");
			this.getConfig().set(n2, two);

			List<String> three = Arrays.asList("");
			this.getConfig().set(n3, three);

			this.saveConfig();

		}

		// Registers this instance as a listener so onKill receives PlayerDeathEvent.
		this.getServer().getPluginManager().registerEvents(this, this);

}

	public void onDisable(){
		this.saveConfig();
	}

	/**
	 * Only two-argument calls act, and args[0] is never checked, so "/nation x Group1" joins like
	 * "/nation join Group1". Zero or one argument prints usage and falls through to return false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if (cmd.getName().equalsIgnoreCase("nation")){
			if (args.length == 0){
				sender.sendMessage(ChatColor.AQUA + "/Nation Join <Nation>");
			}
			if (args.length == 1){
				sender.sendMessage(ChatColor.AQUA + "/Nation Join <Nation>");
			}
			if (args.length == 2){
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "Only players may join!");
					return true;
				}

				String n1 = this.getConfig().getString("Groups.1");
				String n2 = this.getConfig().getString("Groups.2");
				String n3 = this.getConfig().getString("Groups.3");

				// Lists are re-read from the in-memory config on each call; a missing key yields
				// an empty list.
				List<String> members1 = this.getConfig().getStringList(n1);
				List<String> members2 = this.getConfig().getStringList(n2);
				List<String> enemies = this.getConfig().getStringList(n3);

				// Matching ignores case, so "group1" matches "Group1", but the config key and
				// permission group always use the configured spelling.
				if (args[1].equalsIgnoreCase(n1)) {
					Player p = (Player) sender;
					String n = p.getName();

					// Order decides the reply: membership in the other nation is refused first,
					// then an existing membership, then enemy status.
					if (members2.contains(n)) {
						sender.sendMessage(ChatColor.RED + "Do not abandon your nation!");
					} else if (members1.contains(n)) {
						sender.sendMessage(ChatColor.RED + ("You are already in this nation"));
					} else if (enemies.contains(n)){
						sender.sendMessage(ChatColor.RED + ("You are a enemy of both nations! You may not join either nation!"));

					} else {

						members1.add(n);
						this.getConfig().set(n1, members1);
						this.saveConfig();
						// Reloading after the save re-reads the file, so the in-memory config
						// matches what was just written.
						this.reloadConfig();

						// The two plugin checks are independent. With both plugins loaded, both
						// commands run and the join message is sent twice; with neither, only the
						// config changes and no message is sent.
						if (this.getServer().getPluginManager().getPlugin("GroupManager") != null) {
							p.getServer().dispatchCommand(sender, "manuadd " + n + " " + n1);
							p.sendMessage(ChatColor.YELLOW + "You joined " + n1 + "! Help fight along with your brothers and sisters!");
						}
						if (this.getServer().getPluginManager().getPlugin("PermissionsEx") != null) {

							p.getServer().dispatchCommand(sender, "pex user " + n + " group add " + n1);
							p.sendMessage(ChatColor.YELLOW + "You joined " + n1 + "! Help fight along with your brothers and sisters!");
						}

					}
					return true;
				}
				// Same checks and updates as the first nation, with the roles of the two member
				// lists swapped.
				if (args[1].equalsIgnoreCase(n2)) {
					Player p = (Player) sender;
					String n = p.getName();

					if (members1.contains(n)) {
						sender.sendMessage(ChatColor.RED + "Do not abandon your nation!");
					} else if (members2.contains(n)) {
						sender.sendMessage(ChatColor.RED +"You are already in this nation!");
					} else if (enemies.contains(n)) {

						sender.sendMessage(ChatColor.RED + ("You are a enemy of both nations! You may not join either nation!"));

					} else {

						members2.add(n);
						this.getConfig().set(n2, members2);
						this.saveConfig();

						if (this.getServer().getPluginManager().getPlugin("GroupManager") != null) {
							p.getServer().dispatchCommand(sender, "manuadd " + n + " " + n2);
							p.sendMessage(ChatColor.YELLOW + "You joined " + n2 + "! Help fight along with your brothers and sisters!");
						}
						if (this.getServer().getPluginManager().getPlugin("PermissionsEx") != null) {

							p.getServer().dispatchCommand(sender, "pex user " + n + " group add " + n2);
							p.sendMessage(ChatColor.YELLOW + "You joined " + n2 + "! Help fight along with your brothers and sisters!");
						}
						return true;
					}
					// Refusals still return true; a name matching neither nation falls through to
					// return false.
					return true;
				}
			}
		}
		return false;
	}




	@EventHandler
	public void onKill(PlayerDeathEvent e) {

		// Only deaths caused by another player matter here
		if (e.getEntity().getKiller() == null) {
			return;
		}

		// getKiller being non-null guarantees both players exist for the messages below.
		Player killer = e.getEntity().getKiller().getPlayer();
		Player killed = e.getEntity().getPlayer();

		String killedn = e.getEntity().getName();
		String killern = e.getEntity().getKiller().getName();

		String n1 = this.getConfig().getString("Groups.1");
		String n2 = this.getConfig().getString("Groups.2");
		String n3 = this.getConfig().getString("Groups.3");

		List<String> members1 = this.getConfig().getStringList(n1);
		List<String> members2 = this.getConfig().getStringList(n2);
		List<String> enemies = this.getConfig().getStringList(n3);

		// The second nation is tested first, so a name present in both member lists is handled by
		// this branch.
		if (members2.contains(killern) && members2.contains(killedn)) {

			killer.sendMessage(ChatColor.RED + "You killed a fellow person in your nation! You are now a enemy of " + n2 + "!");
			killed.sendMessage(ChatColor.RED + "A fellow person in your nation kill you! The player is now a enemy of " + n2 + "!");

			Bukkit.broadcastMessage(ChatColor.RED + killern + ChatColor.RED + " Is now a enemy of " + n2 + "And has become a " + n3 + "!");

			// remove drops only the first matching entry, and add can create duplicates in the
			// enemy list if the name is already there.
			members2.remove(killern);
			this.getConfig().set(n2, members2);
			this.saveConfig();

			enemies.add(killern);
			this.getConfig().set(n3, enemies);
			this.saveConfig();
			this.reloadConfig();

			if (this.getServer().getPluginManager().getPlugin("GroupManager") != null) {
				// The command is dispatched with the killer as sender, so it only takes effect if
				// the killer has permission to run it.
				Bukkit.getServer().dispatchCommand(killer, "manuadd " + killern + " " + n3);
			}
			if (this.getServer().getPluginManager().getPlugin("PermissionsEx") != null) {
				Bukkit.getServer().dispatchCommand(killer, "pex user " + killern + " group add " + n3);
			}

		}

		else if (members1.contains(killern) && members1.contains(killedn)) {

			killer.sendMessage(ChatColor.RED + "You killed a fellow person in your nation! You are now a enemy of " + n1 + "!");
			killed.sendMessage(ChatColor.RED + "A fellow person in your nation kill you! The player is now a enemy of " + n1 + "!");

			Bukkit.broadcastMessage(ChatColor.RED + killern + ChatColor.RED + " Is now a enemy of " + n1 + "And has become a " + n3 + "!");

			// Same steps as the branch above, applied to the first nation's list.
			members1.remove(killern);
			this.getConfig().set(n1, members1);
			this.saveConfig();

			enemies.add(killern);
			this.getConfig().set(n3, enemies);
			this.saveConfig();
			this.reloadConfig();

			if (this.getServer().getPluginManager().getPlugin("GroupManager") != null) {
				Bukkit.getServer().dispatchCommand(killer, "manuadd " + killern + " " + n3);
			}
			if (this.getServer().getPluginManager().getPlugin("PermissionsEx") != null) {
				Bukkit.getServer().dispatchCommand(killer, "pex user " + killern + " group add " + n3);
			}

		        }

	        }


}
