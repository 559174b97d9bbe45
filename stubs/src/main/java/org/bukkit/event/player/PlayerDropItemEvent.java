// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {
  private final Item drop;

  public PlayerDropItemEvent(Player player, Item drop) {
    super(player);
    this.drop = drop;
  }

  public Item getItemDrop() {
    return drop;
  }
}
