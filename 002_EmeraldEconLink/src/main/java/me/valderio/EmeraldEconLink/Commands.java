/*
 * Handles the eel and cash commands for a player, moving value between the player's economy
 * balance in EmeraldEconLink.econ and configured money items in the inventory. Each call reads the
 * balance once, refuses players standing in a world listed in Configuration.DisabledWorlds, then
 * branches on the argument count: one argument for info or reload, two for take, add and change
 * with a number, three for send, take and add with an extra id or name. Item ids and prices come
 * from the parallel lists Configuration.itemsId and itemsCost, with blocksId and itemsCanBeBlock
 * giving block equivalents. The inventory counting and moving is done by Utils helpers.
 */
package me.valderio.EmeraldEconLink;

import org.bukkit.ChatColor;
import org.bukkit.EntityEffect;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Commands implements CommandExecutor {

  /**
   * Owning plugin, used to save the config on reload and to look up the target player for send.
   */
  private EmeraldEconLink plugin;

  public Commands(EmeraldEconLink plugin) {
    this.plugin = plugin;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String cmd, String[] args) {

    Player player = null;
    if (sender instanceof Player) {
      player = (Player) sender;
      String name = player.getName();
      // economy balance
      int bal = (int) EmeraldEconLink.econ.getBalance(name);
      // The world check comes before any subcommand, so even reload is refused in a disabled
      // world.
      if (Configuration.DisabledWorlds.contains(player.getWorld().getName()))
      {
        player.sendMessage(Utils.red + "commands are disabled for this world");
        return true;
      }
      if (cmd.equalsIgnoreCase("eel") || cmd.equalsIgnoreCase("cash")) {
        if (args.length == 1) { // commandes finissantes par un seul parametre
          if (args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("infos")) {
            // Operators pass every permission check in this method even without the permission
            // node.
            if (!player.hasPermission("eel.info") && !player.isOp()) {
              player.sendMessage(Utils.red + Configuration.messageNoPerm);
              return true;
            }
            player.sendMessage("--------------------");
            player.sendMessage(ChatColor.GOLD + Configuration.infoCommandDisplayName);
            player.sendMessage("--------------------");
            // Entry i of itemsId is priced by entry i of itemsCost, so both lists must have the
            // same length and order.
            for (int i = 0; i < Configuration.itemsId.size(); i++) {
              player.sendMessage(ChatColor.GOLD + Material.getMaterial(Configuration.itemsId.get(i)).toString() + "(" + ChatColor.WHITE
                                 + Configuration.itemsId.get(i) + ChatColor.GOLD + ")" + Utils.green + " : " + Utils.white
                                 + Configuration.itemsCost.get(i) + Utils.green + Configuration.currencyName);
            }
            player.sendMessage("--------------------");
            player.sendMessage(ChatColor.GOLD + "Total Money in your inventory : " + Utils.white
                               + Utils.totalMoneyinInventory(player) + Utils.green + Configuration.currencyName);
            // The inventory total and the economy balance are shown side by side; take and add
            // below treat the balance as including what is already carried.
            player.sendMessage(ChatColor.GOLD + "Total Money : " + Utils.white
                               + bal + Utils.green + Configuration.currencyName);
            player.sendMessage("--------------------");
            return true;
          }
          
          if (args[0].equalsIgnoreCase("reload")) {
            if (!player.hasPermission("eel.reload") && !player.isOp())
            {
              player.sendMessage(Utils.red + Configuration.messageNoPerm);
            } 
            else if (!Configuration.loadYamls())
            {
              player.sendMessage(Utils.red + "config not reloaded, see the console");
            }
            else
            {
              Configuration.loadConfigVariable();
              plugin.saveConfig();
              
              // The task whose id is in Checks.taskId is cancelled before Checks.synctask is
              // called again, so that step runs after the reloaded settings are in place.
              EmeraldEconLink.server.getScheduler().cancelTask(Checks.taskId);
              Checks.synctask();
              
              player.sendMessage(ChatColor.GOLD + "config reloaded");
            }
            return true;
          }
        } else if (args.length == 2) { // commandes finissantes par deux parametres
          int amount;
          try {
            // A non-numeric amount prints the usage and returns true, so the server does not print
            // the usage a second time; zero passes the negative check.
            amount = Integer.parseInt(args[1]);
          } catch (Exception e) {
            player.sendMessage(ChatColor.GOLD + command.getUsage());
            return true;
          }
          if (amount < 0) {
            player.sendMessage(ChatColor.GOLD + command.getUsage());
            return true;
          }

          if (args[0].equalsIgnoreCase("take")) {
            if (!player.hasPermission("eel.take") && !player.isOp()) {
              player.sendMessage(Utils.red + Configuration.messageNoPerm);
              return true;
            }
            // Two checks: the inventory must have room for items worth amount, and the balance
            // minus money already carried must cover it. With a balance of 100, 30 in items and
            // amount 50, 100 - 30 = 70 passes; amount 80 fails.
            int totalMaxInv = Utils.howManyMoneyCanHold(player);
            if (totalMaxInv >= amount) {
              if (bal - Utils.totalMoneyinInventory(player) >= amount) {
                int current = Utils.totalMoneyinInventory(player);
                Utils.solve(player, amount);
                // The change is measured from the inventory instead of trusting amount, so a diff
                // of zero means nothing could be placed.
                int diff = Utils.totalMoneyinInventory(player) - current;
                if (diff > 0) {
                  player.sendMessage(Utils.blue + player.getName() + Utils.white + Configuration.messageRemoveBank + Utils.red + diff + Utils.white + Configuration.currencyName);
                } else {
                  player.sendMessage(Utils.red + Configuration.messageNoPlace);
                }
              } else {
                player.sendMessage(Utils.red + Configuration.messageNoEnoughtMoney);
              }
            } else {
              player.sendMessage(Utils.red + Configuration.messageNoPlace);
            }
            return true;
          } else if (args[0].equalsIgnoreCase("add")) {
            if (!player.hasPermission("eel.add") && !player.isOp()) {
              player.sendMessage(Utils.red + Configuration.messageNoPerm);
              return true;
            }
            if (Utils.totalMoneyinInventory(player) >= amount) {
              int current = Utils.totalMoneyinInventory(player);
              Utils.remove(player, amount);
              // The reported sum is the measured drop in inventory value, read after Utils.remove
              // has run.
              player.sendMessage(Utils.blue + player.getName() + Utils.white + Configuration.messageAddBank + Utils.green + (current - Utils.totalMoneyinInventory(player)) + Utils.white + Configuration.currencyName);
            } else {
              player.sendMessage(Utils.red + Configuration.messageNoEnoughtItems);
            }
            return true;
          } else if (args[0].equalsIgnoreCase("change")) { //passe ton item dans un autre, pour exchanger un objet par un autre objet.
            if (!player.hasPermission("eel.change") && !player.isOp()) {
              player.sendMessage(Utils.red + Configuration.messageNoPerm);
              return true;
            }
            // In this branch the numeric argument is the id of the wanted item, not a quantity;
            // itemId and cost stay 0 when it is not in the list.
            int itemId = 0;
            int cost = 0;
            for (int i = 0; i < Configuration.itemsId.size(); i++) { // est ce que l item existe dans la liste de compatibilite
              if (amount == Configuration.itemsId.get(i)) {
                itemId = Configuration.itemsId.get(i);
                cost = Configuration.itemsCost.get(i);
              }
            }
            int itemInHand = player.getItemInHand().getTypeId(); // id de l item dans la main du joueur
            int amountInHand = player.getItemInHand().getAmount(); // nombre d items dans la main du joueur

            int idInHand = 0;
            int costInHand = 0;
            // If an id appears more than once, the last matching entry wins.
            for (int i = 0; i < Configuration.itemsId.size(); i++) { // est ce que l item existe dans la liste de compatibilite
              if (itemInHand == Configuration.itemsId.get(i)) {
                idInHand = Configuration.itemsId.get(i);
                costInHand = Configuration.itemsCost.get(i);
              }
            }
            // The block list is checked after the item list, so a block id overrides an item
            // entry, and its price comes from Utils.blockcost on the item it is made of.
            for (int i = 0; i < Configuration.blocksId.size(); i++) { // est ce que l item existe dans la liste de compatibilite pour BLOCKS !
              if (itemInHand == Configuration.blocksId.get(i)) {
                idInHand = Configuration.blocksId.get(i);
                costInHand = Utils.blockcost(Configuration.itemsCanBeBlock.get(i));
              }
            }
            // l objet en main est connu et l objet voulu est bien dans la liste
            if (idInHand != 0 && itemId != 0 && amount == itemId) {
              // The held stack is emptied before items are added, so its count is added back to
              // the free room. Example: 15 items of cost 1 traded for one of cost 10 give 15 * 1 /
              // 10 = 1 new item, and 15 * 1 % 10 / 1 = 5 old items are given back.
              if (Utils.howManyItemsCanHold(player, amount) + amountInHand >= (amountInHand * costInHand / cost)) {
                int held = player.getInventory().getHeldItemSlot();
                // The held slot is cleared by writing an AIR stack into it rather than lowering
                // the stack count.
                player.getInventory().setItem(held, new ItemStack(Material.AIR, 1));
                player.getInventory().addItem(new ItemStack(amount, (amountInHand * costInHand / cost)));
                int left = amountInHand * costInHand % cost / costInHand; // le reste qui ne fait pas un item entier est rendu
                if (left > 0) {
                  player.getInventory().addItem(new ItemStack(itemInHand, left));
                }
              }
            } else {
              player.sendMessage(Utils.red + "Wrong ID");
            }
            return true;
          } else {
            player.sendMessage(Utils.red + "Wrong Arguments");
            // Returning false lets the server print the usage after the error message.
            return false;
          }


        } else if (args.length == 3) { // commandes finissantes par trois parametres
          int itemId = 0; // args[2] est un nom de joueur pour send
          try {
            // A non-numeric third argument, such as a player name for send, leaves itemId at 0.
            itemId = Integer.parseInt(args[2]);
          } catch (NumberFormatException e) {
          }
          int cost = 0;
          if (Configuration.itemsId.contains(itemId)) {
            // For a block, the price is that of the item at the same index in itemsCanBeBlock,
            // looked up in the item lists.
            cost = Configuration.itemsCost.get(Configuration.itemsId.indexOf(itemId));
          } else if (Configuration.blocksId.contains(itemId)) {
            int blockItem = Configuration.itemsCanBeBlock.get(Configuration.blocksId.indexOf(itemId));
            cost = Configuration.itemsCost.get(Configuration.itemsId.indexOf(blockItem));
          }

          int amount;
          try {
            amount = Integer.parseInt(args[1]);
          } catch (Exception e) {
            player.sendMessage(Utils.red + command.getUsage());
            return true;
          }
          if (amount < 0) {
            player.sendMessage(Utils.red + command.getUsage());
            return true;
          }
          int amountItem = 0;
          ItemStack item = null;
          if (cost != 0) {
            // Integer division: amount 25 at cost 10 gives 2 items. With cost 0 no stack is built
            // and item stays null.
            amountItem = amount / cost;
            item = new ItemStack(itemId, amountItem);
          }


          if (args[0].equalsIgnoreCase("send")) {
            if (!player.hasPermission("eel.send") && !player.isOp()) {
              player.sendMessage(Utils.red + Configuration.messageNoPerm);
              return true;
            }
            Player target = null;
            if (args[2] != null) {
              // getPlayer can match a partial name, so the exact-name comparison below makes sure
              // the full name was typed.
              target = plugin.getServer().getPlayer(args[2]);
            }
            if (target != null) {
              if (args[2].equalsIgnoreCase(target.getName())) {
                // The balance must be strictly greater than amount, not equal to it.
                if (player.getInventory().contains(itemId, amountItem) && bal > amount) {
                  if (Utils.howManyMoneyCanHold(target) >= amount) {
                    // The balance transfer happens first, then Utils.solve and Utils.remove move
                    // the matching items between the two inventories.
                    EmeraldEconLink.econ.depositPlayer(target.getName(), amount); //la cible recoit des sous
                    EmeraldEconLink.econ.withdrawPlayer(player.getName(), amount);
                    Utils.solve(target, amount);
                    player.playEffect(EntityEffect.WOLF_SMOKE); //fumee sur le joueur
                    Utils.remove(player, amount);// enleve le nombre d item
                    target.playEffect(EntityEffect.WOLF_SMOKE);
                    player.sendMessage(Utils.blue + name + Utils.white + Configuration.messageSend + Utils.blue + target.getName() + " " + Utils.red + amount + Utils.white + Configuration.currencyName);
                    target.sendMessage(Utils.blue + target.getName() + Utils.white + Configuration.messageReceive + Utils.blue + name + " " + Utils.red + amount + Utils.white + Configuration.currencyName);
                    return true;
                  } else {
                    player.sendMessage(Utils.red + Configuration.messageNoPlaceReceive);
                    // Returning false here makes the server also print the command's usage.
                    return false;
                  }
                } else {
                  player.sendMessage(Utils.red + Configuration.messageNoEnoughtItems);
                }
              } else {
                player.sendMessage(Utils.red + "no user with that name online");
              }
            } else {
              player.sendMessage(Utils.red + "no user with that name online");
            }
            return true;
          } else if (args[0].equalsIgnoreCase("take")) {
            if (!player.hasPermission("eel.take") && !player.isOp()) {
              player.sendMessage(Utils.red + Configuration.messageNoPerm);
              return true;
            }

            int wantedId;
            int wantedAmount;
            int itemCost = 0;
            // itemId is reset so the id lookup below starts fresh instead of reusing the value set
            // before the branch.
            itemId = 0;
            try {
              wantedId = Integer.parseInt(args[2]);
              wantedAmount = Integer.parseInt(args[1]);
            } catch (Exception e) {
              player.sendMessage(ChatColor.GOLD + command.getUsage());
              return true;
            }
            for (int i = 0; i < Configuration.itemsId.size(); i++) { // est ce que l item existe dans la liste de compatibilite
              if (wantedId == Configuration.itemsId.get(i)) {
                itemId = Configuration.itemsId.get(i);
                itemCost = Configuration.itemsCost.get(i);
              }
            }
            for (int i = 0; i < Configuration.blocksId.size(); i++) { // est ce que l item existe dans la liste de compatibilite pour BLOCKS !
              if (wantedId == Configuration.blocksId.get(i)) {
                itemId = Configuration.blocksId.get(i);
                itemCost = Utils.blockcost(Configuration.itemsCanBeBlock.get(i));
              }
            }
            if ((wantedId == itemId) && (wantedId != 0)) {
              //meme id

              int totalInInv = Utils.countPlayerItem(player, itemId) * Utils.amountiteminMoney(player, itemId);
              // The stack holds wantedAmount / itemCost items, so 35 at cost 10 gives 3 items and
              // the message reports 3 * 10 = 30.
              item = new ItemStack(itemId, wantedAmount / itemCost);

              // amount and wantedAmount are both parsed from args[1], so they hold the same number
              // here.
              if (Utils.howManyMoneyCanHold(player) >= amount) {
                if (bal - totalInInv >= amount) {
                  player.getInventory().addItem(new ItemStack[] {item});
                  player.sendMessage(Utils.blue + player.getName() + Utils.white + Configuration.messageRemoveBank + Utils.red + (item.getAmount() * itemCost) + Utils.white + Configuration.currencyName);
                } else {
                  player.sendMessage(Utils.red + Configuration.messageNoEnoughtMoney);
                }
              } else {
                player.sendMessage(Utils.red + Configuration.messageNoPlace);
              }
            } else {
              player.sendMessage(Utils.red + "wrong item Id...");
            }

            return true;
          } else if (args[0].equalsIgnoreCase("add")) {
            if (!player.hasPermission("eel.add") && !player.isOp()) {
              player.sendMessage(Utils.red + Configuration.messageNoPerm);
              return true;
            }

            int wantedId;
            int wantedAmount;
            cost = 0;
            itemId = 0;
            try {
              wantedId = Integer.parseInt(args[2]);
              wantedAmount = Integer.parseInt(args[1]);
            } catch (Exception e) {
              player.sendMessage(ChatColor.GOLD + command.getUsage());
              return true;
            }
            for (int i = 0; i < Configuration.itemsId.size(); i++) { // est ce que l item existe dans la liste de compatibilite
              if (wantedId == Configuration.itemsId.get(i)) {
                itemId = Configuration.itemsId.get(i);
                cost = Configuration.itemsCost.get(i);
              }
            }
            for (int i = 0; i < Configuration.blocksId.size(); i++) { // est ce que l item existe dans la liste de compatibilite pour BLOCKS !
              if (wantedId == Configuration.blocksId.get(i)) {
                itemId = Configuration.blocksId.get(i);
                cost = Utils.blockcost(Configuration.itemsCanBeBlock.get(i));
              }
            }
            if ((wantedId == itemId) && (itemId != 0)) {
              //meme id

              item = new ItemStack(itemId, wantedAmount / cost);

              // contains checks the total across all stacks; 35 at cost 10 asks for 3 items.
              if (player.getInventory().contains(itemId, (wantedAmount / cost))) {
                player.getInventory().removeItem(new ItemStack[] {item});
                player.sendMessage(Utils.blue + player.getName() + Utils.white + Configuration.messageAddBank + Utils.green + wantedAmount + Utils.white + Configuration.currencyName);
              } else {
                player.sendMessage(Utils.red + Configuration.messageNoEnoughtMoney);
              }
            } else {
              player.sendMessage(Utils.red + "wrong item Id...");
            }
            return true;

          }
        } else { // les autres...
          player.sendMessage(ChatColor.DARK_RED + "wrong arguments.");
        }
        // Any argument count or subcommand not handled above ends here, and false makes the server
        // print the usage.
        return false;
      } else {
        player.sendMessage(ChatColor.DARK_RED + "wrong arguments.");
      }
    } else {
      // Console and command-block senders are refused because every subcommand works on a player
      // inventory.
      sender.sendMessage("this command must be executed by a player");
      return true;
    }
    return false;
  }
}
