// Stand-in server part: a player's 36-slot inventory; every item stacks to 64.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Only the 36 main slots exist, with no armour slots, and every material stacks to 64, while the
 * game limits many items to 16 or 1.
 */
public class StandInInventory implements PlayerInventory {
  public final ItemStack[] slots = new ItemStack[36];
  public int held;

  @Override
  public ItemStack[] getContents() {
    return slots.clone();
  }

  @Override
  public void setItem(int index, ItemStack item) {
    slots[index] = item == null || item.getType() == Material.AIR ? null : item;
  }

  @Override
  public int getHeldItemSlot() {
    return held;
  }

  @Override
  public ItemStack getItemInHand() {
    return slots[held] == null ? new ItemStack(Material.AIR, 0) : slots[held];
  }

  // Fills the stacks of the same item first, then empty slots; what does not fit is handed back.
  @Override
  public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
    HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
    for (int k = 0; k < items.length; k++) {
      int rest = items[k].getAmount();
      for (int pass = 0; pass < 2; pass++) {
        for (int i = 0; i < slots.length && rest > 0; i++) {
          // Stacks match by material alone, while Bukkit also compares data and meta.
          if (pass == 0 ? slots[i] != null && slots[i].getType() == items[k].getType() : slots[i] == null) {
            if (slots[i] == null) {
              slots[i] = new ItemStack(items[k].getType(), 0);
            }
            int n = Math.min(rest, 64 - slots[i].getAmount());
            slots[i].setAmount(slots[i].getAmount() + n);
            rest -= n;
          }
        }
      }
      if (rest > 0) {
        left.put(k, new ItemStack(items[k].getType(), rest));
      }
    }
    return left;
  }

  @Override
  public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
    HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
    for (int k = 0; k < items.length; k++) {
      int rest = items[k].getAmount();
      for (int i = 0; i < slots.length && rest > 0; i++) {
        if (slots[i] != null && slots[i].getType() == items[k].getType()) {
          int n = Math.min(rest, slots[i].getAmount());
          slots[i].setAmount(slots[i].getAmount() - n);
          rest -= n;
          if (slots[i].getAmount() == 0) {
            slots[i] = null;
          }
        }
      }
      if (rest > 0) {
        left.put(k, new ItemStack(items[k].getType(), rest));
      }
    }
    return left;
  }

  @Override
  public boolean contains(int materialId, int amount) {
    int count = 0;
    for (ItemStack item : slots) {
      if (item != null && item.getTypeId() == materialId) {
        count += item.getAmount();
      }
    }
    return count >= amount;
  }

  @Override
  public void remove(int materialId) {
    for (int i = 0; i < slots.length; i++) {
      if (slots[i] != null && slots[i].getTypeId() == materialId) {
        slots[i] = null;
      }
    }
  }
}
