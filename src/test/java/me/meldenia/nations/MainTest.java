/*
 * Runs the plug-in on the stub server, feeding it console lines such as "Steve /nation join
 * Group1" or "Alex kills Steve", and checks both the captured output and the config.yml left on
 * disk. Each test gets a fresh temporary folder, so it starts without a config. Several runs in
 * one test share that folder, like restarts of one server.
 */
package me.meldenia.nations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	/**
	 * Default name of the enemy group, expected word for word both at Groups.3 and in the
	 * team-kill messages.
	 */
	private static final String ENEMY = "Group that you are when killing a teamate";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Captures everything printed while one server lives; the closing "stop" lets the plug-in run
	 * onDisable before the output is collected.
	 */
	private String run(String installed, String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		Server server = new Server(this.folder.getRoot(), installed);
		for (String line : lines) {
			server.console(line);
		}
		server.console("stop");
		System.setOut(console);
		return out.toString("UTF-8");
	}

	/**
	 * Reads the file from disk anew on each call, so it sees what the latest run left there.
	 */
	private FileConfiguration config() {
		return new FileConfiguration(new File(this.folder.getRoot(), "plugins/Nations/config.yml"));
	}

	private List<String> members(String nation) {
		return this.config().getStringList(nation);
	}

	@Test
	public void startAndRestart() throws Exception {
		this.run("GroupManager");
		assertEquals(ENEMY, this.config().getString("Groups.3"));
		this.run("GroupManager");
		// After a restart Group1 holds one empty entry, and the Elves check below shows a later
		// join is appended after it.
		assertEquals(List.of(""), this.members("Group1"));
		FileConfiguration config = this.config();
		// Renaming Groups.1 before a start shows that nation names are read from the config, not
		// fixed.
		config.set("Groups.1", "Elves");
		config.save();
		assertTrue(this.run("GroupManager", "Steve /nation join Elves").contains("You joined Elves!"));
		assertEquals(List.of("", "Steve"), this.members("Elves"));
	}

	@Test
	public void usage() throws Exception {
		assertEquals("[to Steve] §b/Nation Join <Nation>\n".repeat(2), this.run("GroupManager", "Steve /nation", "Steve /nation join"));
	}

	@Test
	public void join() throws Exception {
		// The lowercase "group1" still joins Group1, so nation names match regardless of case.
		String out = this.run("GroupManager", "Steve /nation join group1");
		assertTrue(out.contains("[GroupManager] Steve is now in group Group1\n[to Steve] §eYou joined Group1!"));
		assertEquals(List.of("Steve"), this.members("Group1"));
		// With PermissionsEx installed instead, the group change is printed under that name, so
		// the plug-in sends the pex form of the command.
		assertTrue(this.run("PermissionsEx", "Alex /nation join Group2").contains("[PermissionsEx] Alex is now in group Group2\n"));
	}

	@Test
	public void teamKill() throws Exception {
		String out = this.run("GroupManager", "Alex /nation join Group1", "Steve /nation join Group1", "Alex kills Steve");
		// endsWith pins the order: these four lines must be the last ones printed before the
		// server stops.
		assertTrue(out.endsWith("[to Alex] §cYou killed a fellow person in your nation! You are now a enemy of Group1!\n"
				+ "[to Steve] §cA fellow person in your nation kill you! The player is now a enemy of Group1!\n"
				+ "[Broadcast] §cAlex§c Is now a enemy of Group1And has become a " + ENEMY + "!\n"
				+ "[GroupManager] Alex is now in group " + ENEMY + "\n"));
		assertEquals(List.of("Steve"), this.members("Group1"));
		assertEquals(List.of("Alex"), this.members(ENEMY));
	}

	@Test
	public void refusedJoinsChangeNoList() throws Exception {
		String out = this.run("GroupManager", "Alex /nation join Group1", "Bob /nation join Group1", "Alex /nation join Group2",
				"Alex /nation join Group1", "Alex kills Bob", "Alex /nation join Group1");
		// Covers the second and third joins: switching nation is refused, and so is joining one's
		// own nation again.
		assertTrue(out.contains("§cDo not abandon your nation!\n[to Alex] §cYou are already in this nation\n"));
		assertTrue(out.endsWith("§cYou are a enemy of both nations! You may not join either nation!\n"));
		assertEquals(List.of("Bob"), this.members("Group1"));
		// List.of() also passes if Group2 is absent, since getStringList gives an empty list then.
		assertEquals(List.of(), this.members("Group2"));
	}

	@Test
	public void deathsThatAreNoTeamKillChangeNothing() throws Exception {
		// A death with no killer and a kill across nations both leave each list as it was.
		this.run("GroupManager", "Alex /nation join Group1", "Bob /nation join Group2", "Alex dies", "Alex kills Bob");
		assertEquals(List.of("Alex"), this.members("Group1"));
		assertEquals(List.of("Bob"), this.members("Group2"));
	}
}
