/*
 * Handles the eel and cash commands for players only, moving value between an economy account and
 * the configured currency items and blocks a player carries. Each call reads the player's balance
 * once, rejects disabled worlds, then branches on argument count: one argument shows info or
 * reloads config, two arguments take, add or convert items, and three arguments send, take or add
 * a given item id. Prices come from parallel static lists on EmeraldEconLink, with itemsId paired
 * to itemsCost and blocksId paired to itemsCanBeBlock. Inventory arithmetic is done by Utils
 * helpers.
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
	 * Used by the reload branch to re-read files and by send to look up the target player.
	 */
	private EmeraldEconLink plugin;

	public Commands(EmeraldEconLink plugin){ 
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String cmd, String[] args){
		// The console and command blocks are turned away here because every branch below needs a
		// Player's inventory and world.
		Player p = null;
		
		if(sender instanceof Player) {
			p = (Player) sender;
		}else{
			sender.sendMessage("this command must be executed by a player");
			return true;
		}
		String name = p.getName();
		// The balance is cast to int, dropping any fraction, so 12.75 becomes 12. It is read once,
		// before any branch runs, so every later check compares against this snapshot.
		int bal = (int) EmeraldEconLink.econ.getBalance(name);
		
		//Disabled Worlds ?
		if(EmeraldEconLink.DisabledWorlds.contains(p.getWorld().getName())){
			p.sendMessage(Utils.red + "commands are disabled for this world");
			return true;
		}
		
		// Base Commands
		if (!(cmd.equalsIgnoreCase("eel") || cmd.equalsIgnoreCase("cash"))) {
			p.sendMessage(ChatColor.DARK_RED + "wrong arguments.");
			return false;
		}else{

			if (args.length == 1){

				if (args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("infos")){
					if (p.hasPermission("eel.info") || p.isOp()){
						p.sendMessage("--------------------");
						p.sendMessage(ChatColor.GOLD + EmeraldEconLink.infoCommandDisplayName);
						p.sendMessage("--------------------");

						// Index i pairs an id in itemsId with its price in itemsCost. The id is
						// turned into a Material by numeric id for display.
						for (int i = 0; i < EmeraldEconLink.itemsId.size(); i++){
							p.sendMessage(ChatColor.GOLD + Material.getMaterial(EmeraldEconLink.itemsId.get(i)).toString() + Utils.green + " : " + Utils.white + EmeraldEconLink.itemsCost.get(i) + Utils.green + EmeraldEconLink.currencyName);
						}

						p.sendMessage("--------------------");
						p.sendMessage(ChatColor.GOLD + "Total Money in your inventory : " + Utils.white + Utils.totalMoneyinInventory(p) + Utils.green + EmeraldEconLink.currencyName);
						p.sendMessage(ChatColor.GOLD + "Total Money" + " : " + Utils.white + bal + Utils.green + EmeraldEconLink.currencyName);
						p.sendMessage("--------------------");
					}else{
						p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
						return true;
					}
					return true;
				}else 
					if (args[0].equalsIgnoreCase("reload")){ // reload
						if (p.hasPermission("eel.reload") || p.isOp()){
							// The order matters: the YAML files are reloaded, the static settings
							// are re-read from them, and the config is saved. The task recorded in
							// Checks.taskId is cancelled before Checks.synctask schedules it
							// again, so the old schedule does not keep running beside the new one.
							plugin.loadYamls();
							EmeraldEconLink.loadConfigVariable();
							plugin.saveConfig();
							EmeraldEconLink.server.getScheduler().cancelTask(Checks.taskId);
							Checks.synctask();
							p.sendMessage(ChatColor.GOLD + "config reloaded");
						}else{
							p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
						}
						return true;
					}



			}else if (args.length == 2){

				// amount must be a non-negative integer. Zero is accepted. Bad input prints usage
				// and returns true, so Bukkit does not print usage a second time.
				int amount = 0;

				try{
					amount = Integer.parseInt(args[1]);
				}catch (Exception e){
					p.sendMessage(ChatColor.GOLD + command.getUsage());
					return true;
				}

				if (amount < 0){
					p.sendMessage(ChatColor.GOLD + command.getUsage());
					return true;
				}

				if (args[0].equalsIgnoreCase("take")){ // withdraw - take
					if (p.hasPermission("eel.take") || p.isOp()){

						// Money held as items counts as part of the balance. The bank portion is
						// the balance minus the inventory value. With a balance of 100, 30 already
						// carried and a request of 80, only 70 is left in the bank, so the take is
						// refused.
						int totalMaxInv = Utils.howManyMoneyCanHold(p);

						if (totalMaxInv >= amount){ // Check si il y a assez de place dans l'inventaire

							if (bal - Utils.totalMoneyinInventory(p) >= amount){ // Check si il y a assez d'argent en banque

								// The amount reported is the change in carried money across
								// Utils.solve, so the message shows what was actually given, which
								// can differ from the amount requested.
								int current = Utils.totalMoneyinInventory(p);
								
								Utils.solve(p, amount);
								p.sendMessage(Utils.blue + p.getName() + Utils.white + EmeraldEconLink.messageRemoveBank + Utils.red + (Utils.totalMoneyinInventory(p) - current) + Utils.white + EmeraldEconLink.currencyName);
								return true;

							}else{
								p.sendMessage(Utils.red + EmeraldEconLink.messageNoEnoughtMoney);
								return true;
							}
						}else{
							p.sendMessage(Utils.red + EmeraldEconLink.messageNoPlace);
							return true;
						}
					}else{
						p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
						return true;
					}
				}else 
					if (args[0].equalsIgnoreCase("add")){ // deposit - add
						if (p.hasPermission("eel.add") || p.isOp()){
							// Deposit only removes items; the reported figure is the inventory
							// value before minus after Utils.remove.
							if (Utils.totalMoneyinInventory(p) >= amount){
								//Change les emeraudes en argent

								int current = Utils.totalMoneyinInventory(p);
								
								Utils.remove(p, amount);
								p.sendMessage(Utils.blue + p.getName() + Utils.white + EmeraldEconLink.messageAddBank + Utils.green + (current - Utils.totalMoneyinInventory(p)) + Utils.white + EmeraldEconLink.currencyName);
								return true;

							}else{
								p.sendMessage(Utils.red + EmeraldEconLink.messageNoEnoughtItems);
								return true;
							}
						}else{
							p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
							return true;
						}
					}else 
						if (args[0].equalsIgnoreCase("change")){ // change
							if (p.hasPermission("eel.change") || p.isOp()){

								//Items to buy
								int itemId = 0;
								int cost = 0;
								for (int i = 0; i < EmeraldEconLink.itemsId.size(); i++){
									if (amount == EmeraldEconLink.itemsId.get(i)){
										itemId = EmeraldEconLink.itemsId.get(i);
										cost = EmeraldEconLink.itemsCost.get(i);
									}	    		
								}

								//Items in hand/use
								int itemInHand = p.getItemInHand().getTypeId();
								int amountInHand = p.getItemInHand().getAmount();
								int idInHand = 0;
								int costInHand = 0;
								for (int i = 0; i < EmeraldEconLink.itemsId.size(); i++){
									if (itemInHand == EmeraldEconLink.itemsId.get(i)){
										idInHand = EmeraldEconLink.itemsId.get(i);
										costInHand = EmeraldEconLink.itemsCost.get(i);
									}	    		
								}

								//Blocks in hand/use
								for (int i = 0; i < EmeraldEconLink.blocksId.size(); i++){
									if (itemInHand == EmeraldEconLink.blocksId.get(i)){
										idInHand = EmeraldEconLink.blocksId.get(i);
										costInHand = Utils.blockcost(EmeraldEconLink.itemsCanBeBlock.get(i));
									}	    		
								}

								// The conversion goes ahead only when the held stack is configured
								// currency and the target id is configured.
								if (idInHand != 0 && itemId != 0 && amount == itemId){
									//Possible de passer cette  commande 
									if (Utils.howManyItemsCanHold(p, amount) + amountInHand >= (amountInHand * costInHand) / cost) {
										int held = p.getInventory().getHeldItemSlot();
										p.getInventory().setItem(held, new ItemStack(Material.AIR, 1));
										p.getInventory().addItem(new ItemStack(amount, (amountInHand * costInHand) / cost));									
										int left = (amountInHand * costInHand) % cost / costInHand; // le reste qui ne fait pas un item entier est rendu
										if (left > 0){
											p.getInventory().addItem(new ItemStack(itemInHand, left));
										}
									}
								}else{
									p.sendMessage(Utils.red + "Wrong ID");
								}
							}else{
								p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
								return true;
							}
							return true;
						}else{
							p.sendMessage(Utils.red + "Wrong Arguments");
							return false;
						}
			}else 
				if (args.length == 3) {

					// When args[2] does not parse, itemId stays 0.
					int itemId = 0; // args[2] est un nom de joueur pour send
					try{
						itemId = Integer.parseInt(args[2]);
					}catch (NumberFormatException e){
					}
					//Calculer le cout de l'item
					int cost = 0;												
					// A block id is priced at its source item's itemsCost entry, found by mapping
					// it through itemsCanBeBlock.
					if (EmeraldEconLink.itemsId.contains(itemId)){
						cost = EmeraldEconLink.itemsCost.get(EmeraldEconLink.itemsId.indexOf(itemId));
					}
					else if (EmeraldEconLink.blocksId.contains(itemId)){
						int blockItem = EmeraldEconLink.itemsCanBeBlock.get(EmeraldEconLink.blocksId.indexOf(itemId));
						cost = EmeraldEconLink.itemsCost.get(EmeraldEconLink.itemsId.indexOf(blockItem));
					}

					int amount = 0;
					try{
						amount = Integer.parseInt(args[1]);
					}catch (Exception e){
						p.sendMessage(Utils.red + command.getUsage());
						return true;
					}
					if (amount < 0){
						p.sendMessage(Utils.red + command.getUsage());
						return true;
					}

					//Quantitée d'items à prendre /amount/cost
					int amountItem = 0;
					// This is the number of whole items that amount is worth: 50 at a price of 9
					// gives 5. The guard leaves 0 when no price was found.
					if (cost != 0){
						amountItem = amount / cost;
					}

					if (args[0].equalsIgnoreCase("send")){ 
						if (p.hasPermission("eel.send") || p.isOp()){
							Player target = null;
							// getPlayer can match a name only partially. The check that follows
							// demands an exact, case-insensitive match so the money cannot reach a
							// different player.
							if (args[2] != null)
								target = plugin.getServer().getPlayer(args[2]);
							if (target != null){
								if (!args[2].equalsIgnoreCase(target.getName())){
									p.sendMessage(Utils.red + "no user with that name online");
									return true;
								}
							}else{
								p.sendMessage(Utils.red + "no user with that name online");
								return true;
							}

							// The sender must hold at least amountItem of itemId and have a
							// balance strictly greater than amount.
							if (p.getInventory().contains(itemId, amountItem) && bal > amount){

								//On commence le transfert d'argent vers target et p si possible, on retire l'argent du compte du joueur et de son inventaire	    		
								if (Utils.howManyMoneyCanHold(target) >= amount){

									//On deposer l'argent dans le compte de target
									EmeraldEconLink.econ.depositPlayer(target.getName(), amount);
									EmeraldEconLink.econ.withdrawPlayer(p.getName(), amount);

									//On ajoute l'argent dans l'inventaire de target
									Utils.solve(target, amount);

									p.playEffect(EntityEffect.WOLF_SMOKE);
									Utils.remove(p, amount);
									target.playEffect(EntityEffect.WOLF_SMOKE);

									p.sendMessage(Utils.blue + name + Utils.white + EmeraldEconLink.messageSend + Utils.blue + target.getName() + " " + Utils.red + amount + Utils.white + EmeraldEconLink.currencyName);
									target.sendMessage(Utils.blue + target.getName() + Utils.white + EmeraldEconLink.messageReceive + Utils.blue + name + " " + Utils.red + amount + Utils.white + EmeraldEconLink.currencyName);
									return true;

								}else{
									p.sendMessage(Utils.red + EmeraldEconLink.messageNoPlaceReceive);
									return false;
								}	    		
							}else{
								p.sendMessage(Utils.red + EmeraldEconLink.messageNoEnoughtItems);
								return true;
							}
						}else{
							p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
							return true;
						}
					}else 
						if (args[0].equalsIgnoreCase("take")){ // withdraw - take
							if (p.hasPermission("eel.take") || p.isOp()){

								// This three-argument take re-parses both arguments and, like
								// change, lets a block match override an item match.
								int foundId = 0;
								int itemCost = 0;
								int item = 0;
								int wantedAmount = 0;

								try{
									item = Integer.parseInt(args[2]);
									wantedAmount = Integer.parseInt(args[1]);
								}catch (Exception e){
									p.sendMessage(ChatColor.GOLD + command.getUsage());
									return true;
								}

								//Donner l'id sous le format d'un item
								for (int i = 0; i < EmeraldEconLink.itemsId.size(); i++){	    	
									if (item == EmeraldEconLink.itemsId.get(i)){
										foundId = EmeraldEconLink.itemsId.get(i);
										itemCost = EmeraldEconLink.itemsCost.get(i);
									}	    		    
								}
								for (int i = 0; i < EmeraldEconLink.blocksId.size(); i++){
									if (item == EmeraldEconLink.blocksId.get(i)){
										foundId = EmeraldEconLink.blocksId.get(i);
										itemCost = Utils.blockcost(EmeraldEconLink.itemsCanBeBlock.get(i));
									}	    		    
								}

								if (item == foundId && item != 0){
									// The carried value of this id is its count times
									// Utils.amountiteminMoney. It is subtracted from the balance
									// for the bank check below.
									int totalInInv = Utils.countPlayerItem(p, foundId) * Utils.amountiteminMoney(p, foundId);

									// Only whole items are given. Asking for 50 at a price of 9
									// creates 5 items, and the message reports 5 × 9 = 45. Only
									// items are added here; the account balance is left alone.
									ItemStack newItem = new ItemStack(foundId, wantedAmount / itemCost);

									if (Utils.howManyMoneyCanHold(p) >= amount){ // Check si il y a assez de place dans l'inventaire

										if (bal - totalInInv >= amount){ // Check si il y a assez d'argent en banque

											//Ajouter l'argent dans l'inventaire
											p.getInventory().addItem(new ItemStack[] {newItem});							

											p.sendMessage(Utils.blue + p.getName() + Utils.white + EmeraldEconLink.messageRemoveBank + Utils.red + (newItem.getAmount() * itemCost) + Utils.white + EmeraldEconLink.currencyName);
											return true;

										}else{
											p.sendMessage(Utils.red + EmeraldEconLink.messageNoEnoughtMoney);
											return true;
										}
									}else{
										p.sendMessage(Utils.red + EmeraldEconLink.messageNoPlace);
										return true;
									}
								}else{
									p.sendMessage(Utils.red + "wrong item Id...");
									return true;
								}
							}else{
								p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
								return true;
							}

						}else 
							if (args[0].equalsIgnoreCase("add")){ // deposit - add
								if (p.hasPermission("eel.add") || p.isOp()){

									int foundId = 0;
									int itemCost = 0;
									int item = 0;
									int wantedAmount = 0;

									try{
										item = Integer.parseInt(args[2]);
										wantedAmount = Integer.parseInt(args[1]);
									}catch (Exception e){
										p.sendMessage(ChatColor.GOLD + command.getUsage());
										return true;
									}

									//Donner l'id sous le format d'un item
									for (int i = 0; i < EmeraldEconLink.itemsId.size(); i++){	    	
										if (item == EmeraldEconLink.itemsId.get(i)){
											foundId = EmeraldEconLink.itemsId.get(i);
											itemCost = EmeraldEconLink.itemsCost.get(i);
										}	    		    
									}
									for (int i = 0; i < EmeraldEconLink.blocksId.size(); i++){
										if (item == EmeraldEconLink.blocksId.get(i)){
											foundId = EmeraldEconLink.blocksId.get(i);
											itemCost = Utils.blockcost(EmeraldEconLink.itemsCanBeBlock.get(i));
										}	    		    
									}

									if (item == foundId && foundId != 0){
										// The number of items removed is wantedAmount / itemCost,
										// rounded down. The message reports wantedAmount exactly
										// as the player typed it.
										ItemStack newItem = new ItemStack(foundId, wantedAmount / itemCost);

										if (p.getInventory().contains(foundId, wantedAmount / itemCost)){

											p.getInventory().removeItem(new ItemStack[] {newItem});							

											p.sendMessage(Utils.blue + p.getName() + Utils.white + EmeraldEconLink.messageAddBank + Utils.green + (wantedAmount) + Utils.white + EmeraldEconLink.currencyName);
											return true;

										}else{
											p.sendMessage(Utils.red + EmeraldEconLink.messageNoEnoughtMoney);
											return true;
										}
									}else{
										p.sendMessage(Utils.red + "wrong item Id...");
										return true;
									}


								}else{
									p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
									return true;
								}

							}

			}else{
				// Any other argument count ends at the final return false, as does an unrecognised
				// one- or three-argument subcommand, so Bukkit shows usage.
				p.sendMessage(ChatColor.DARK_RED + "wrong arguments.");
			}

		}
		return false;
	}
}
