// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {
  public BlockPlaceEvent(Block placedBlock, Player player) {
    super(placedBlock, player);
  }

  public Block getBlockPlaced() {
    return block;
  }
}
