// Stand-in for the server API.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
  final Map<String, Object> defaults = new LinkedHashMap<>();
  private Map<String, Object> root = new LinkedHashMap<>();

  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    try (Reader reader = new FileReader(file)) {
      config.root = Objects.requireNonNullElse(new Yaml().load(reader), config.root);
    } catch (IOException e) {
      // Missing: left empty.
    }
    return config;
  }

  private Object get(String path, Object def) {
    Object value = root;
    for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    return value == null ? def : value;
  }

  public boolean isSet(String path) { return get(path, null) != null; }
  /**
   * A stored value of the wrong type throws ClassCastException here, whereas Bukkit falls back to
   * the default.
   */
  public boolean getBoolean(String path, boolean def) { return (Boolean) get(path, def); }
  public int getInt(String path, int def) { return ((Number) get(path, def)).intValue(); }
  public double getDouble(String path, double def) { return ((Number) get(path, def)).doubleValue(); }
  /**
   * Values from addDefault are not consulted, unlike Bukkit.
   */
  public String getString(String path) { return (String) get(path, null); }
  public String getString(String path, String def) { return (String) get(path, def); }

  public void addDefault(String path, Object value) { defaults.put(path, value); }

  void setIfAbsent(String path, Object value) {
    Map<String, Object> section = root;
    String[] keys = path.split("\\.");
    for (int i = 0; i < keys.length - 1; i++) section = (Map) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
    section.putIfAbsent(keys[keys.length - 1], value);
  }

  public YamlConfigurationOptions options() { return new YamlConfigurationOptions(this); }

  public void save(File file) {
    file.getParentFile().mkdirs();
    try (Writer writer = new FileWriter(file)) {
      new Yaml().dump(root, writer);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
