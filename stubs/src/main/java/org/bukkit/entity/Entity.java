// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.entity;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
  EntityType getType();

  World getWorld();

  Location getLocation();

  void playEffect(EntityEffect type);
}
