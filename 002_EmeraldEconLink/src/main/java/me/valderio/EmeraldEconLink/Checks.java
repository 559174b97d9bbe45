/*
 * Every configured number of ticks, compares each online player's balance with the worth of the
 * currency items they carry. Carrying more than the balance earns a warning message; a balance
 * above the carried worth is paid out as items when EnableItemOnEarnMoney is on. The constructor
 * must run before synctask, since it sets the plugin the scheduler is given.
 */
package me.valderio.EmeraldEconLink;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Checks {

  private static EmeraldEconLink plugin;
  /**
   * Scheduler id from the last synctask call that scheduled a task; left unchanged when
   * EnableItemOnEarnMoney is false.
   */
  public static int taskId;



  public Checks(EmeraldEconLink plugin) {
    Checks.plugin = plugin;
  }



  public static void synctask() {
    if (Configuration.EnableItemOnEarnMoney) {
      taskId = EmeraldEconLink.server.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
        public void run() {
          for (Player p : EmeraldEconLink.server.getOnlinePlayers()) {
            compareOnPlayerInteract(p);
          }
        }
      }, Configuration.tiksPerChecksForEnableItemOnEarnMoney, Configuration.tiksPerChecksForEnableItemOnEarnMoney);
    }
  }



  public static void compareOnPlayerInteract(Player p) {
    if (Configuration.DisabledWorlds.contains(p.getWorld().getName())) {
      return;
    }
    // The balance is cut to whole coins before the comparison.
    int bal = (int) EmeraldEconLink.econ.getBalance(p.getName());
    int inInventory = Utils.totalMoneyinInventory(p);
    if (inInventory > bal) { // des items sont entres sans que l economie le sache
      p.sendMessage(Utils.red + Configuration.messageHack);
    } else if (Configuration.EnableItemOnEarnMoney && bal > inInventory) { // argent gagne ailleurs
      if (Configuration.oneItemOnEarnMoney) {
        // Integer division drops the remainder: a gap of 105 at cost 10 gives 10 items.
        p.getInventory().addItem(new ItemStack(Configuration.itemsId.get(0), (bal - inInventory) / Configuration.itemsCost.get(0)));
      } else {
        Utils.solve(p, bal - inInventory);
      }
    }
  }
}
