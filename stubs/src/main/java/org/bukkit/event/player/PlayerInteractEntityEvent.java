// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
  private final Entity clickedEntity;

  public PlayerInteractEntityEvent(Player who, Entity clickedEntity) {
    super(who);
    this.clickedEntity = clickedEntity;
  }

  public Entity getRightClicked() {
    return clickedEntity;
  }
}
