/*
 * Runs the plugin through the stub console. Before each test, a fresh temporary plugins folder
 * gets a partial config.yml, the plugin loads from the test classpath and Alice joins at 0 64 0.
 * The run helper clears captured standard output, feeds console lines to the server and matches
 * all printed text against a dot-all regular expression. Each pattern must therefore cover the
 * whole output, and an empty pattern means nothing was printed. Each test ends by sending stop,
 * which disables the plugin.
 */
package com.valvaza.fartplugin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class FartPluginTest {
  final ByteArrayOutputStream out = new ByteArrayOutputStream();
  final Server server = new Server();
  @TempDir
  Path plugins;
  Path config;

  @BeforeEach
  void start() throws Exception {
    // Turns off bStats' check that its classes were relocated, which would otherwise fail the
    // plugin's startup.
    System.setProperty("bstats.relocatecheck", "false");
    System.setOut(new PrintStream(out));
    config = Files.createDirectories(plugins.resolve("FartPlugin")).resolve("config.yml");
    // Only two particle keys are set, so enabling must keep them and append the remaining
    // defaults, as the first test checks.
    Files.writeString(config, "particles: {amount: 3, type: sneeze}");
    server.load(getClass().getClassLoader(), plugins.toFile());
    server.line("join Alice 0 64 0");
  }

  boolean run(String pattern, String... lines) throws Exception {
    out.reset();
    for (String line : lines) server.line(line);
    return out.toString().matches("(?s)" + pattern);
  }

  @AfterEach
  void stop() throws Exception {
    server.line("stop");
  }

  @Test
  void enableKeepsSetValuesAndWritesDefaults() throws Exception {
    assertTrue(out.toString().contains("FartPlugin Enabled!") && Files.exists(plugins.resolve("bStats/config.yml")));
    assertTrue(Files.readString(config).startsWith("particles: {amount: 3, type: sneeze, enabled: true}\ncommand-only:"));
  }

  @Test
  void joinSendsResourcePack() throws Exception {
    assertTrue(run(".*FartPack.zip \\(hash 7fdd2ebc5d2594a47891d07fce38d027aeb757fa.*", "join Bob 5 64 0"));
  }

  @Test
  void sneakPressFartsForPlayersInRadius() throws Exception {
    // Bob stands 8.3 blocks above Alice and hears her, while Carol, 15 blocks away, must print
    // nothing before the particle line.
    assertTrue(run(".*\nAlice hears custom.fart_normal at volume 1.00\nBob .* 0.50\nWorld shows 3 SNEEZE particles\n",
        "join Bob 0 72.3 0", "join Carol 15 64.8 0", "sneak Alice"));
    assertTrue(run("", "unsneak Alice"));
    assertTrue(run("Alice hears custom.fart_splash.*", "block 0 64 0 WATER", "sneak Alice"));
  }

  @Test
  void fartCommandMessages() throws Exception {
    assertTrue(run(".*Bob hears .*\\[to Alice] Made Bob fart!\n\\[to Bob] Alice made you fart!\n", "join Bob 5 64 0", "as Alice fart bob"));
    assertTrue(run(".*\\[to Alice] You farted!\n", "as Alice fart"));
    assertTrue(run(".*'Zed' not found!\n", "fart Zed"));
    assertTrue(run(".*specify a player.*", "fart"));
  }

  @Test
  void reloadNeedsPermissionThenSettingsChangeTheFart() throws Exception {
    Files.writeString(config, "command-only: true\nsound-radius: 0\nparticles: {type: nope}\nfart-flying: {enabled: true}");
    // Bob is not op, so his reload is refused and the old settings still let him hear Alice.
    assertTrue(run(".*permission.*Bob hears.*", "join Bob 1 64 0", "as Bob fartreload", "sneak Alice"));
    assertTrue(run(".*reloaded!\n", "fartreload", "sneak Alice"));
    assertTrue(run("Alice hears [^\n]*\nWARNING: .*'nope'.*20 SNEEZE.*y=0.5.*", "as Alice fart"));
  }

  @Test
  void disableStopsSneaking() throws Exception {
    assertTrue(run(".*FartPlugin Disabled!\n", "stop"));
    assertTrue(run("", "sneak Alice"));
  }
}
