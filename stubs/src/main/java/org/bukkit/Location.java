// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit;

public class Location {
  private final World world;
  private final double x, y, z;

  public Location(World world, double x, double y, double z) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }
}
