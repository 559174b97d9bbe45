// Stand-in for the Bukkit API, which no registry here serves: only the members this project calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
  int getHeldItemSlot();

  ItemStack getItemInHand();
}
