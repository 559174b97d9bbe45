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

	private EmeraldEconLink plugin;

	public Commands(EmeraldEconLink plugin){ 
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String cmd, String[] args){
		Player p = null;
		
		if(sender instanceof Player) {
			p = (Player) sender;
		}else{
			sender.sendMessage("this command must be executed by a player");
			return true;
		}
		String name = p.getName();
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
							plugin.loadYamls();
							EmeraldEconLink.loadConfigVariable();
							plugin.saveConfig();
							EmeraldEconLink.server.getScheduler().cancelTask(Checks.task1);
							Checks.synctask();
							p.sendMessage(ChatColor.GOLD + "config reloaded");
						}else{
							p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
						}
						return true;
					}



			}else if (args.length == 2){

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

						int totalMaxInv = Utils.howManyMoneyCanHold(p);

						if (totalMaxInv >= amount){ // Check si il y a assez de place dans l'inventaire

							if (bal - Utils.totalMoneyinInventory(p) >= amount){ // Check si il y a assez d'argent en banque

								int money1 = Utils.totalMoneyinInventory(p);
								
								Utils.solve(p, amount);
								p.sendMessage(Utils.blue + p.getName() + Utils.white + EmeraldEconLink.messageRemoveBank + Utils.red + (Utils.totalMoneyinInventory(p) - money1) + Utils.white + EmeraldEconLink.currencyName);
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

					int itemId = 0; // args[2] est un nom de joueur pour send
					try{
						itemId = Integer.parseInt(args[2]);
					}catch (NumberFormatException e){
					}
					//Calculer le cout de l'item
					int cost = 0;												
					if (EmeraldEconLink.itemsId.contains(itemId)){
						cost = EmeraldEconLink.itemsCost.get(EmeraldEconLink.itemsId.indexOf(itemId));
					}
					else if (EmeraldEconLink.blocksId.contains(itemId)){
						int itemis = EmeraldEconLink.itemsCanBeBlock.get(EmeraldEconLink.blocksId.indexOf(itemId));
						cost = EmeraldEconLink.itemsCost.get(EmeraldEconLink.itemsId.indexOf(itemis));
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
					if (cost != 0){
						amountItem = amount / cost;
					}

					if (args[0].equalsIgnoreCase("send")){ 
						if (p.hasPermission("eel.send") || p.isOp()){
							Player p2 = null;
							if (args[2] != null)
								p2 = plugin.getServer().getPlayer(args[2]);
							if (p2 != null){
								if (!args[2].equalsIgnoreCase(p2.getName())){
									p.sendMessage(Utils.red + "no user with that name online");
									return true;
								}
							}else{
								p.sendMessage(Utils.red + "no user with that name online");
								return true;
							}

							if (p.getInventory().contains(itemId, amountItem) && bal > amount){

								//On commence le transfert d'argent vers p2 et p si possible, on retire l'argent du compte du joueur et de son inventaire	    		
								if (Utils.howManyMoneyCanHold(p2) >= amount){

									//On deposer l'argent dans le compte du p2
									EmeraldEconLink.econ.depositPlayer(p2.getName(), amount);
									EmeraldEconLink.econ.withdrawPlayer(p.getName(), amount);

									//On ajoute l'argent dans l'inventaire de p2
									Utils.solve(p2, amount);

									p.playEffect(EntityEffect.WOLF_SMOKE);
									Utils.remove(p, amount);
									p2.playEffect(EntityEffect.WOLF_SMOKE);

									p.sendMessage(Utils.blue + name + Utils.white + EmeraldEconLink.messageSend + Utils.blue + p2.getName() + " " + Utils.red + amount + Utils.white + EmeraldEconLink.currencyName);
									p2.sendMessage(Utils.blue + p2.getName() + Utils.white + EmeraldEconLink.messageReceive + Utils.blue + name + " " + Utils.red + amount + Utils.white + EmeraldEconLink.currencyName);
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

								int itemId1 = 0;
								int cost1 = 0;
								int item = 0;
								int amount1 = 0;

								try{
									item = Integer.parseInt(args[2]);
									amount1 = Integer.parseInt(args[1]);
								}catch (Exception e){
									p.sendMessage(ChatColor.GOLD + command.getUsage());
									return true;
								}

								//Donner l'id sous le format d'un item
								for (int i = 0; i < EmeraldEconLink.itemsId.size(); i++){	    	
									if (item == EmeraldEconLink.itemsId.get(i)){
										itemId1 = EmeraldEconLink.itemsId.get(i);
										cost1 = EmeraldEconLink.itemsCost.get(i);
									}	    		    
								}
								for (int i = 0; i < EmeraldEconLink.blocksId.size(); i++){
									if (item == EmeraldEconLink.blocksId.get(i)){
										itemId1 = EmeraldEconLink.blocksId.get(i);
										cost1 = Utils.blockcost(EmeraldEconLink.itemsCanBeBlock.get(i));
									}	    		    
								}

								if (item == itemId1 && item != 0){
									int totalInInv = Utils.countPlayerItem(p, itemId1) * Utils.amountiteminMoney(p, itemId1);

									ItemStack newItem = new ItemStack(itemId1, amount1 / cost1);

									if (Utils.howManyMoneyCanHold(p) >= amount){ // Check si il y a assez de place dans l'inventaire

										if (bal - totalInInv >= amount){ // Check si il y a assez d'argent en banque

											//Ajouter l'argent dans l'inventaire
											p.getInventory().addItem(new ItemStack[] {newItem});							

											p.sendMessage(Utils.blue + p.getName() + Utils.white + EmeraldEconLink.messageRemoveBank + Utils.red + (newItem.getAmount() * cost1) + Utils.white + EmeraldEconLink.currencyName);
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

									int itemId1 = 0;
									int cost1 = 0;
									int item = 0;
									int amount1 = 0;

									try{
										item = Integer.parseInt(args[2]);
										amount1 = Integer.parseInt(args[1]);
									}catch (Exception e){
										p.sendMessage(ChatColor.GOLD + command.getUsage());
										return true;
									}

									//Donner l'id sous le format d'un item
									for (int i = 0; i < EmeraldEconLink.itemsId.size(); i++){	    	
										if (item == EmeraldEconLink.itemsId.get(i)){
											itemId1 = EmeraldEconLink.itemsId.get(i);
											cost1 = EmeraldEconLink.itemsCost.get(i);
										}	    		    
									}
									for (int i = 0; i < EmeraldEconLink.blocksId.size(); i++){
										if (item == EmeraldEconLink.blocksId.get(i)){
											itemId1 = EmeraldEconLink.blocksId.get(i);
											cost1 = Utils.blockcost(EmeraldEconLink.itemsCanBeBlock.get(i));
										}	    		    
									}

									if (item == itemId1 && itemId1 != 0){
										ItemStack newItem = new ItemStack(itemId1, amount1 / cost1);

										if (p.getInventory().contains(itemId1, amount1 / cost1)){

											p.getInventory().removeItem(new ItemStack[] {newItem});							

											p.sendMessage(Utils.blue + p.getName() + Utils.white + EmeraldEconLink.messageAddBank + Utils.green + (amount1) + Utils.white + EmeraldEconLink.currencyName);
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
				p.sendMessage(ChatColor.DARK_RED + "wrong arguments.");
			}

		}
		return false;
	}
}
