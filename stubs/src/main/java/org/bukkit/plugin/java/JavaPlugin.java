// Stand-in for the server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
  private final Logger logger = new Logger(null, null) {
    public void log(LogRecord r) { System.out.println(r.getLevel() + ": " + r.getMessage()); }
  };
  private Server server;
  private File dataFolder;
  private YamlConfiguration config;
  private boolean enabled;

  public void init(Server server, File dataFolder) {
    this.server = server;
    this.dataFolder = dataFolder;
    reloadConfig();
  }

  public void onEnable() {}
  public void onDisable() {}
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    // Runs the hook even when the state is unchanged, unlike Bukkit.
    if (enabled) onEnable();
    else onDisable();
  }

  public boolean isEnabled() { return enabled; }
  public Server getServer() { return server; }
  public File getDataFolder() { return dataFolder; }
  public Logger getLogger() { return logger; }
  public YamlConfiguration getConfig() { return config; }
  /**
   * Unlike Bukkit, no config.yml bundled in the jar is attached as defaults.
   */
  public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }
  public void saveConfig() { config.save(new File(dataFolder, "config.yml")); }
}
