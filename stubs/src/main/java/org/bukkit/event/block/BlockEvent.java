// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
  protected Block block;
  protected Player player;

  public BlockEvent(Block block, Player player) {
    this.block = block;
    this.player = player;
  }

  public final Block getBlock() {
    return block;
  }

  public Player getPlayer() {
    return player;
  }
}
