/*
 * Prices currency items from parallel configured lists, measures what a player carries and has
 * room for, and gives or takes items greedily, most valuable first. A block is worth nine of its
 * item. Every call reads Configuration afresh, so a reload applies at once.
 */
package me.valderio.EmeraldEconLink;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Utils {

  public static String red = ChatColor.RED.toString();
  public static String green = ChatColor.GREEN.toString();
  public static String blue = ChatColor.BLUE.toString();
  public static String white = ChatColor.WHITE.toString();
  public static String darkRed = ChatColor.DARK_RED.toString();



  // un bloc est fait de neuf items
  public static int blockcost(int itemId) {
    // itemId must be in itemsId; its last entry there gives the cost, so an emerald at 10 makes a
    // block worth 90.
    return 9 * Configuration.itemsCost.get(Configuration.itemsId.lastIndexOf(itemId));
  }

  // valeur d un item, le bloc l emporte comme dans les boucles des appelants
  public static int amountiteminMoney(Player p, int id) {
    if (Configuration.blocksId.contains(id)) {
      // blocksId[i] is made of itemsCanBeBlock[i]: block 41 made of ingot 266 at 5 is worth 45.
      return blockcost(Configuration.itemsCanBeBlock.get(Configuration.blocksId.lastIndexOf(id)));
    }
    if (Configuration.itemsId.contains(id)) {
      return Configuration.itemsCost.get(Configuration.itemsId.lastIndexOf(id));
    }
    // Ids in neither list are worth 0 and add nothing to totals.
    return 0;
  }

  public static int countPlayerItem(Player p, int id) {
    int count = 0;
    for (ItemStack item : p.getInventory().getContents()) {
      if (item != null && item.getTypeId() == id) {
        count += item.getAmount();
      }
    }
    return count;
  }

  public static int totalMoneyinInventory(Player p) {
    int total = 0;
    for (ItemStack item : p.getInventory().getContents()) {
      if (item != null) {
        total += item.getAmount() * amountiteminMoney(p, item.getTypeId());
      }
    }
    return total;
  }

  public static int howManyItemsCanHold(Player p, int id) {
    int room = 0;
    for (ItemStack item : p.getInventory().getContents()) {
      // An empty slot counts 64, and a matching stack counts what it lacks of 64; slots holding
      // other items count nothing.
      if (item == null || item.getTypeId() == 0) {
        room += 64;
      } else if (item.getTypeId() == id) {
        room += 64 - item.getAmount();
      }
    }
    return room;
  }

  public static int howManyMoneyCanHold(Player p) {
    int most = 0;
    for (int id : currencyIds(p)) {
      // Returns the best single currency, not a sum: room for 4 emeralds at 10 and none for blocks
      // gives 40.
      most = Math.max(most, howManyItemsCanHold(p, id) * amountiteminMoney(p, id));
    }
    return most;
  }

  // donne des items pour au plus amount, le plus cher d abord ; le reste sous la plus petite valeur n est pas donne
  public static void solve(Player p, int amount) {
    move(p, amount, true);
  }

  // retire des items pour au plus amount, le plus cher d abord
  public static void remove(Player p, int amount) {
    move(p, amount, false);
  }

  private static void move(Player p, int amount, boolean give) {
    for (int id : currencyIds(p)) {
      // amount / value rounds down and is capped by room when giving or by held count when taking,
      // and a negative amount moves nothing. Giving 195 with emeralds at 10 hands out 2 blocks and
      // 1 emerald, leaving 5.
      int count = Math.min(amount / amountiteminMoney(p, id), give ? howManyItemsCanHold(p, id) : countPlayerItem(p, id));
      if (count > 0) {
        if (give) {
          p.getInventory().addItem(new ItemStack(id, count));
        } else {
          p.getInventory().removeItem(new ItemStack(id, count));
        }
        amount -= count * amountiteminMoney(p, id);
      }
    }
  }

  // items et blocs de la monnaie, le plus cher d abord
  private static List<Integer> currencyIds(Player p) {
    List<Integer> ids = new ArrayList<Integer>(Configuration.itemsId);
    ids.addAll(Configuration.blocksId);
    // List.sort is stable, so ids of equal value keep their list order.
    ids.sort((a, b) -> amountiteminMoney(p, b) - amountiteminMoney(p, a));
    return ids;
  }

  public static String messageAdd(Player p, int total) {
    return blue + p.getName() + white + Configuration.messageAdd + green + total + white + Configuration.currencyName;
  }

  public static String messageRemove(Player p, int total) {
    return blue + p.getName() + white + Configuration.messageRemove + red + total + white + Configuration.currencyName;
  }
}
