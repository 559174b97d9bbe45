// Stand-in server part: an item lying in the world, or an item frame and the item it holds.
package standin;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

/**
 * Every entity stands at 0, 64, 0, and playEffect shows nothing.
 */
public class StandInEntity implements Item, ItemFrame {
  private final EntityType type;
  public ItemStack stack;

  public StandInEntity(EntityType type, ItemStack stack) {
    this.type = type;
    this.stack = stack;
  }

  @Override
  public EntityType getType() {
    return type;
  }

  @Override
  public World getWorld() {
    return () -> "world";
  }

  @Override
  public Location getLocation() {
    return new Location(getWorld(), 0, 64, 0);
  }

  @Override
  public void playEffect(EntityEffect effect) {
  }

  @Override
  public ItemStack getItemStack() {
    return stack;
  }

  @Override
  public ItemStack getItem() {
    return stack == null ? new ItemStack(Material.AIR, 0) : stack;
  }
}
