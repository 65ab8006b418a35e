// Stand-in for the server API.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Player;

public record World(Map<String, Material> blocks, List<Player> getPlayers) {
  /**
   * Prints a line instead of spawning particles; location, offsets and speed are not used.
   */
  public void spawnParticle(Particle particle, Location at, int count, double dx, double dy, double dz, double speed) {
    System.out.println("World shows " + count + " " + particle + " particles");
  }
}
