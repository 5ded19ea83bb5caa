/*
 * Checks the plug-in in target/classes through a Server fed console-style lines. It asserts the
 * printed messages, the blocks placed in PlayerWorld and the values saved in
 * plugins/PlayerWorlds/config.yml. start deletes the config and captures System.out before
 * loading, so each test starts fresh with the enable message buffered. play returns only its own
 * lines' output, saved rereads the file, and claimed builds the shared state: PlayerWorld set up
 * by an op and Bob's plot claimed.
 */
package com.elnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainTest {
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final File config = new File("plugins/PlayerWorlds/config.yml");
	private Server server;

	@Before
	public void start() throws Exception {
		config.delete();
		System.setOut(new PrintStream(out, true));
		server = new Server();
		server.load(new File("target/classes"));
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	private String play(String... lines) {
		out.reset();
		for (String line : lines) {
			server.play(line);
		}
		return out.toString();
	}

	private void claimed() {
		// Bob is granted exactly world.create and world.join, and his create claims the first
		// plot, leaving him at PlayerWorld 12 9 5.
		play("join Admin op", "Admin /setup", "join Bob world.create world.join", "Bob /world create");
	}

	private FileConfiguration saved() {
		return new FileConfiguration(config, null);
	}

	@Test
	public void enablingSavesPlotSizeAndCount() {
		assertEquals("Player worlds has started up\n", out.toString());
		assertEquals(50, saved().getInt("PlotSize"));
		// isSet only asks for a non-null value, so this checks that Count was written, not what
		// its number is.
		assertTrue(saved().isSet("Count"));
	}

	@Test
	public void joiningWithoutAPlotGivesTheHint() {
		assertEquals("[Bob] \u00a7aYour plot is ready to claim, type /world create\n", play("join Bob"));
		claimed();
		assertEquals("", play("join Bob"));
	}

	@Test
	public void setupMakesAnEmptyPlayerWorldOnce() {
		play("join Admin op", "join Bob", "Bob /setup");
		// Bob holds no permissions, so his /setup must leave the world uncreated.
		assertEquals(null, Bukkit.getWorld("PlayerWorld"));
		assertEquals("\u00a7cOnly players may use this.\n", play("console /setup"));
		assertTrue(play("Admin /setup").endsWith("\u00a7aDone\n"));
		// A block is generated on first read, so AIR here shows that nothing was generated at that
		// spot.
		assertEquals(Material.AIR, Bukkit.getWorld("PlayerWorld").getBlockAt(3, 6, 3).getType());
		assertTrue(play("Admin /setup").contains("Player World is already on."));
	}

	@Test
	public void worldCreateBuildsTheStripAndTeleports() {
		play("join Admin op", "join Bob world.create", "join Cy world.create");
		assertEquals("[Bob] \u00a7cPlayerWorld is not set up yet.\n", play("Bob /world create"));
		play("Admin /setup");
		// The first claim lands Bob at 12 9 5, printed as world and block coordinates.
		assertEquals("Bob is at PlayerWorld 12 9 5\n", play("Bob /world create"));
		World world = Bukkit.getWorld("PlayerWorld");
		assertEquals(Material.BEDROCK, world.getBlockAt(0, 0, 0).getType());
		assertEquals(Material.DIRT, world.getBlockAt(50, 4, 49).getType());
		assertEquals(Material.GRASS, world.getBlockAt(25, 6, 25).getType());
		assertEquals(Material.AIR, world.getBlockAt(51, 6, 0).getType());
		Set<Material> stone = EnumSet.noneOf(Material.class);
		// x up to 50 inclusive and z below 50 cover the strip, whose X2 is asserted as 50 below:
		// 51 × 50 × 3 = 7650 blocks, in which all four ores must appear and nothing but stone and
		// ores may appear.
		for (int x = 0; x <= 50; x++) {
			for (int z = 0; z < 50; z++) {
				for (int y = 1; y < 4; y++) {
					stone.add(world.getBlockAt(x, y, z).getType());
				}
			}
		}
		assertEquals(EnumSet.of(Material.STONE, Material.COAL_ORE, Material.IRON_ORE, Material.GOLD_ORE, Material.DIAMOND_ORE), stone);
		assertEquals(50, saved().getInt("Player.Boundaries.Bob.X2"));
		assertEquals(10, saved().getInt("Player.Spawn.Bob.Z"));
		assertTrue(play("Bob /world create").contains("You cannot recreate your world."));
		play("Cy /world create", "Cy /world spawn");
		// Bob's claim set Count to 1, and Cy's claim, the second, makes it 2.
		assertEquals(2, saved().getInt("Count"));
		Location spawn = Bukkit.getPlayer("Cy").getLocation();
		// Grass at y 6 under Cy's spawn column shows that the second plot was built where its
		// spawn points.
		assertEquals(Material.GRASS, world.getBlockAt(spawn.getBlockX(), 6, spawn.getBlockZ()).getType());
	}

	@Test
	public void buildingIsKeptInsideOnesStrip() {
		claimed();
		assertEquals("Block 50 6 5 is now AIR\nBlock 50 7 5 is now STONE\n", play("break Bob 50 6 5", "place Bob 50 7 5 stone"));
		// x 51 and x -1 lie just outside Bob's columns 0 to 50, so both events are cancelled and
		// the blocks stay AIR.
		assertEquals("[Bob] \u00a7cYou may only build in your land!!\nBlock 51 6 5 stays AIR\n"
				+ "[Bob] \u00a7cYou may only build in your land!!\nBlock -1 6 5 stays AIR\n", play("place Bob 51 6 5 dirt", "break Bob -1 6 5"));
	}

	@Test
	public void joiningTakesARequestThenAnInvitation() {
		claimed();
		play("join Cy world.join");
		assertEquals("[Cy] \u00a7cDan is not online.\n[Bob] \u00a7cDan is not online.\n", play("Cy /world join Dan", "Bob /world add Dan"));
		// Cy joined into world, not PlayerWorld, so add is refused.
		assertEquals("[Cy] \u00a7cYou may only use this in PlayerWorlds.\n", play("Cy /world add Bob"));
		assertEquals("[Cy] \u00a76You've sent a request to join Bobs plot.\n"
				+ "[Bob] \u00a76Cy wishes to join your plot, you can accpet by typing /world add Cy\n", play("Cy /world join Bob"));
		play("Bob /world add Cy");
		// Once Bob has added Cy, the same join request teleports Cy to Bob's spawn.
		assertEquals("Cy is at PlayerWorld 10 8 10\n", play("Cy /world join Bob"));
	}

	@Test
	public void removeSendsAFriendHomeFromTheOwnersSpawnOnly() {
		claimed();
		play("join Cy", "tp Cy PlayerWorld 20 7 20");
		// Bob is still where create left him, at 12 9 5, not on his spawn at 10 8 10.
		assertTrue(play("Bob /world remove Cy").contains("you must be on your spawn point"));
		assertEquals("[Bob] \u00a7cDan is not online.\n", play("Bob /world remove Dan"));
		assertEquals("Bob is at PlayerWorld 10 8 10\nCy is at world 0 64 0\n", play("Bob /world spawn", "Bob /world remove Cy"));
	}

	@Test
	public void setspawnMovesTheSpawnWithinOnesLandOnly() {
		claimed();
		// The tp line prints first, so only the second line, the refusal for x 51, is compared.
		assertEquals("[Bob] \u00a7cYou may only set your spawn in your land.\n", play("tp Bob PlayerWorld 51 7 3", "Bob /world setspawn").split("\n", 2)[1]);
		play("tp Bob PlayerWorld 30 7 3", "Bob /world setspawn");
		// /world spawn returns him one block above where he stood when he set it.
		assertEquals("Bob is at PlayerWorld 30 8 3\n", play("Bob /world spawn"));
	}

	@Test
	public void worldWithoutArgumentShowsItsSyntax() {
		play("join Bob");
		assertEquals("[Bob] \u00a7d[Syntax] \u00a7c/world [arg]\n", play("Bob /world"));
	}

	@Test
	public void disablingSavesTheConfig() {
		claimed();
		config.delete();
		out.reset();
		server.stop();
		assertEquals("Player worlds is shutting down.\n", out.toString());
		// The file was deleted just before stop, so this Count of 1 was written during disabling.
		assertEquals(1, saved().getInt("Count"));
	}
}
