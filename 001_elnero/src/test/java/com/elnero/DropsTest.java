/*
 * Drives the plug-in in target/classes through a Server fed console-style lines, checking what it
 * prints and what it saves in plugins/NoDrop/config.yml. start deletes that file and captures
 * System.out before loading, so each test begins with a fresh config and the enable output already
 * buffered. play returns only the output of its own lines, and saved rereads the file from disk.
 */
package com.elnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DropsTest {
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final File config = new File("plugins/NoDrop/config.yml");
	private Server server;

	@Before
	public void start() throws Exception {
		// Without this, a flag saved by an earlier test would carry over.
		config.delete();
		System.setOut(new PrintStream(out, true));
		// The constructor must come first: it makes this the server that Bukkit's static calls
		// use, and it creates world, where joining players start.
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

	private FileConfiguration saved() {
		return new FileConfiguration(config, null);
	}

	@Test
	public void enablingGreetsAndWritesTheConfig() {
		// No play call has reset the buffer yet, so it holds just what enabling printed.
		assertEquals("\u00a7eDeveloped by ExampleDev\n\u00a7aNo-Drop enabled\n", out.toString());
		assertTrue(config.exists());
	}

	@Test
	public void aJoiningPlayerIsStoredAsFalse() {
		play("join Bob");
		// contains together with a false getBoolean shows a stored false, not a missing key.
		assertTrue(saved().contains("Bob") && !saved().getBoolean("Bob"));
	}

	@Test
	public void nodropTogglesAndSavesTheFlag() {
		// Extra join words grant permissions, so no.drop lets Admin use /nodrop without being op.
		play("join Admin no.drop", "join Bob");
		assertEquals("[Admin] \u00a7aBob cannot drop items!\n", play("Admin /nodrop Bob"));
		assertTrue(saved().getBoolean("Bob"));
		assertEquals("[Admin] \u00a7cBob can drop items!\n", play("Admin /nodrop Bob extra"));
		assertTrue(!saved().getBoolean("Bob"));
		assertEquals("[Admin] \u00a7d[Syntax] \u00a7c/NoDrop [Player Name]\n", play("Admin /nodrop"));
		assertEquals("[Bob] \u00a74You do not have permission to use that command!\n", play("Bob /nodrop Bob"));
		assertTrue(!saved().getBoolean("Bob"));
		// Console output has no name prefix, and the console passes every permission check.
		assertEquals("\u00a7aBob cannot drop items!\n", play("console /nodrop Bob"));
	}

	@Test
	public void nodropHelpListsTheCommands() {
		play("join Admin op");
		assertEquals("[Admin] \u00a7aCommands:\n[Admin] \u00a7e/NoDrop [Name]\n[Admin] \u00a7e/NoDropItem [Item ID]\n", play("Admin /nodrop help"));
	}

	@Test
	public void aFlaggedPlayerKeepsDropsAndLeavesNothingOnDeath() {
		play("join Admin op", "join Bob", "Admin /nodrop Bob");
		// Bob's drop is cancelled because he is flagged, and his death list is emptied; Admin, who
		// is not flagged, keeps both.
		assertEquals("dirt stays with Bob\nBob dies; landing: []\n", play("drop Bob dirt", "die Bob dirt stone"));
		assertEquals("dirt falls from Admin\nAdmin dies; landing: [dirt, stone]\n", play("drop Admin dirt", "die Admin dirt stone"));
	}

	@Test
	public void nodropitemIsWorkInProgress() {
		play("join Admin op");
		assertEquals("[Admin] Work In Progress\n", play("Admin /nodropitem 3"));
	}
}
