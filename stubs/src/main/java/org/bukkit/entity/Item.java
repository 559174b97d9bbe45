// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
  ItemStack getItemStack();
}
