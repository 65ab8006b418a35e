// Stand-in for the server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Player extends CommandSender {
  private final Location location;
  private Vector velocity = new Vector(0, 0, 0);

  public Player(String name, Location location) {
    super(name, false);
    this.location = location;
  }

  public Location getLocation() { return location; }
  public boolean isOnline() { return true; }

  /**
   * Prints a line instead of playing a sound; the location and pitch are not used.
   */
  public void playSound(Location at, String sound, float volume, float pitch) {
    System.out.printf("%s hears %s at volume %.2f%n", getName(), sound, volume);
  }

  public void setResourcePack(String url, String hash) { System.out.println(getName() + " is sent resource pack " + url + " (hash " + hash + ")"); }
  public Vector getVelocity() { return velocity; }

  public void setVelocity(Vector velocity) {
    this.velocity = velocity;
    System.out.println(getName() + " is pushed to " + velocity);
  }
}
