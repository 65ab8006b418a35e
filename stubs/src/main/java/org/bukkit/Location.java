// Stand-in for the server API.
package org.bukkit;

import org.bukkit.block.Block;

public record Location(World getWorld, double x, double y, double z) {
  public Block getBlock() {
    return new Block(getWorld.blocks().getOrDefault((int) Math.floor(x) + " " + (int) Math.floor(y) + " " + (int) Math.floor(z), Material.AIR));
  }

  /**
   * Leaves this location unchanged, unlike Bukkit, whose add modifies it.
   */
  public Location add(double dx, double dy, double dz) { return new Location(getWorld, x + dx, y + dy, z + dz); }
  public double distanceSquared(Location o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
  public Location clone() { return this; }
}
