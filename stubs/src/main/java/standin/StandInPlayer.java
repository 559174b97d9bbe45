// Stand-in server part: a player, with a world, an inventory and sneaking; sounds and effects are printed too.
package standin;

import org.bukkit.Effect;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Sounds and effects are only printed, the location is always 0, 64, 0, and updateInventory does
 * nothing.
 */
public class StandInPlayer extends StandInSender implements Player {
  public boolean sneaking;
  public String world = "world";
  public final StandInInventory inventory = new StandInInventory();

  public StandInPlayer(String name, boolean op) {
    super(name, op);
  }

  @Override
  public EntityType getType() {
    return EntityType.PLAYER;
  }

  @Override
  public World getWorld() {
    return () -> world;
  }

  @Override
  public Location getLocation() {
    return new Location(getWorld(), 0, 64, 0);
  }

  @Override
  public void playEffect(EntityEffect type) {
    print("effect " + type);
  }

  @Override
  public void playEffect(Location loc, Effect effect, int data) {
    print("effect " + effect);
  }

  @Override
  public void playSound(Location location, Sound sound, float volume, float pitch) {
    print("sound " + sound);
  }

  @Override
  public StandInInventory getInventory() {
    return inventory;
  }

  @Override
  public ItemStack getItemInHand() {
    return inventory.getItemInHand();
  }

  @Override
  public boolean isSneaking() {
    return sneaking;
  }

  @Override
  public void updateInventory() {
  }
}
