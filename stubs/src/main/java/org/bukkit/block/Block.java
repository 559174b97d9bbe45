// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.block;

import org.bukkit.Location;

public interface Block {
  BlockState getState();

  int getTypeId();

  Location getLocation();
}
