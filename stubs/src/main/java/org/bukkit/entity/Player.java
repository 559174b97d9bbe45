// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends Entity, CommandSender {
  PlayerInventory getInventory();

  ItemStack getItemInHand();

  boolean isSneaking();

  void updateInventory();

  void playEffect(Location loc, Effect effect, int data);

  void playSound(Location location, Sound sound, float volume, float pitch);
}
