// Stand-in for the server API and the host's console.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
  private final World world = new World(new HashMap<>(), new ArrayList<>());
  private Map<String, ?> commands;
  private JavaPlugin plugin;

  /** The console: loads the plugin jar, runs input lines. */
  public static void main(String[] args) throws Exception {
    Server server = new Server();
    server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}), new File("plugins"));
    Scanner in = new Scanner(System.in);
    for (String line; !(line = in.hasNextLine() ? in.nextLine().trim() : "stop").equals("stop"); ) server.line(line);
    server.line("stop");
  }

  public void load(ClassLoader loader, File plugins) throws Exception {
    Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
    commands = (Map) yml.get("commands");
    plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
    plugin.init(this, new File(plugins, (String) yml.get("name")));
    plugin.setEnabled(true);
  }

  /**
   * Ignores the plugin argument and adds the listener to one static set shared by every Server,
   * unlike Bukkit, which ties listeners to their plugin.
   */
  public PluginManager getPluginManager() { return (listener, plugin) -> HandlerList.LISTENERS.add(listener); }

  public Player getPlayer(String name) {
    return world.getPlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
  }

  public void line(String line) throws Exception {
    String[] w = line.split(" +");
    switch (w[0]) {
      case "join" -> {
        Player player = new Player(w[1], new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
        world.getPlayers().add(player);
        call(new PlayerJoinEvent(player));
      }
      case "sneak", "unsneak" -> call(new PlayerToggleSneakEvent(getPlayer(w[1]), w[0].equals("sneak")));
      case "block" -> world.blocks().put(w[1] + " " + w[2] + " " + w[3], Material.valueOf(w[4]));
      case "as" -> command(getPlayer(w[1]), Arrays.copyOfRange(w, 2, w.length));
      case "stop" -> plugin.setEnabled(false);
      default -> command(new CommandSender("CONSOLE", true), w);
    }
  }

  private void call(Object event) throws ReflectiveOperationException {
    for (Listener listener : HandlerList.LISTENERS) {
      for (Method m : listener.getClass().getMethods()) {
        if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(listener, event);
      }
    }
  }

  private void command(CommandSender sender, String[] w) {
    // Unknown commands are dropped silently and onCommand's result is ignored, so no usage text is
    // printed as Bukkit would on false.
    if (commands.containsKey(w[0])) plugin.onCommand(sender, new Command(w[0]), w[0], Arrays.copyOfRange(w, 1, w.length));
  }
}
