// Stand-in for the server API: no header is written.
package org.bukkit.configuration.file;

public record YamlConfigurationOptions(YamlConfiguration config) {
  public YamlConfigurationOptions header(String header) { return this; }

  public YamlConfigurationOptions copyDefaults(boolean copy) {
    if (copy) config.defaults.forEach(config::setIfAbsent);
    return this;
  }
}
