/*
 * Handles three kinds of shop signs that trade configured items and blocks for the player's money
 * or for one another. onSignChange turns a typed tag on the second line into a coloured tag and
 * fills in the default item and price, if the player holds the matching create permission.
 * onSignBreak stops players without that permission from breaking a recognised sign.
 * onSignInteract reads the sign's lines back to deposit, buy or exchange items. All three read the
 * static lists and messages on EmeraldEconLink, so the coloured tags written here must match the
 * ones compared later.
 */
package me.valderio.EmeraldEconLink;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Listener for the plugin's three sign kinds. A sign is recognised only by the coloured tag on its
 * second line (index 1), so the text written in onSignChange must match what onSignBreak and
 * onSignInteract compare against.
 */
public class Signs implements Listener {
	
	@SuppressWarnings("unused")
	private EmeraldEconLink plugin;
	
    public Signs(EmeraldEconLink plugin) {
		this.plugin = plugin;
    }
	
	// sign colors and breaking
    
    @EventHandler
    public void onSignChange(SignChangeEvent e) {
    	// The default price of a new sign is the first configured item's cost, read before the
    	// cancel check. It needs at least one entry in itemsCost, or get(0) throws
    	// IndexOutOfBoundsException.
    	int cost = EmeraldEconLink.itemsCost.get(0);
    	String amount = Integer.toString(cost);
    	Player p = e.getPlayer();
    	if(e.isCancelled()) { return; }
    	if (e.getLine(1).equalsIgnoreCase("[take]")) {
    		if(p.hasPermission("eel.dispenser.create.take") || p.isOp()) {
    			String itemName = Material.getMaterial(EmeraldEconLink.itemsId.get(0)).toString();
    			e.setLine(1, Utils.green + "[TAKE]");
    			e.setLine(0, ChatColor.BOLD + EmeraldEconLink.signDispenserDisplayName);
    			e.setLine(2, itemName);
    			e.setLine(3, amount);
    		}
    		else {
    			// Blanking the tag leaves an unrecognised sign, so later interactions fall through
    			// to Checks.compareOnPlayerInteract.
    			e.setLine(1, "");
    			p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
    		}
    	}
    	if (e.getLine(1).equalsIgnoreCase("[deposit]")) {
    		if(p.hasPermission("eel.dispenser.create.add") || p.isOp()) {
    			e.setLine(1, Utils.darkRed + "[DEPOSIT]");
    			e.setLine(0, ChatColor.BOLD + EmeraldEconLink.signDepositDisplayName);
    		}
    		else {
    			e.setLine(1, "");
    			p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
    		}
    	}
    	if (e.getLine(1).equalsIgnoreCase("[change]")) {
    		if(p.hasPermission("eel.dispenser.create.change") || p.isOp()) {
    			String itemName = Material.getMaterial(EmeraldEconLink.itemsId.get(0)).toString();
    			e.setLine(1, ChatColor.DARK_PURPLE + "[CHANGE]");
    			e.setLine(0, ChatColor.BOLD + "CHANGE");
    			e.setLine(2, itemName);
    		}
    		else {
    			e.setLine(1, "");
    			p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
    		}
    	}
    }

    /**
     * A recognised sign can only be broken by a player with the create permission for its kind.
     * Any other player's break is cancelled, and s.update() writes the sign's state back to the
     * block.
     */
    @EventHandler
    public void onSignBreak(BlockBreakEvent e) {
    	BlockState state = e.getBlock().getState();
    	Player p = e.getPlayer();
    	if(e.getBlock().getState()==null) {
    		return;
    	}
    	// An event already cancelled by another listener is left alone.
    	if(e.isCancelled()) { return; }
    	if (state instanceof Sign) {
    		Sign s = (Sign)e.getBlock().getState();
    		// Matching depends on the colour codes written in onSignChange; a plain "[DEPOSIT]"
    		// sign made without this plugin is not protected.
    		if(s.getLine(1).equalsIgnoreCase(Utils.darkRed + "[DEPOSIT]")) {
    			if(p.hasPermission("eel.dispenser.create.add") || p.isOp()) {}
    			else {
    				e.setCancelled(true);
    				p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
    				s.update();
    			}
    		}
    		if(s.getLine(1).equalsIgnoreCase(Utils.green + "[TAKE]")) {
    			if(p.hasPermission("eel.dispenser.create.take") || p.isOp()) {}
    			else {
    				e.setCancelled(true);
    				p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
    				s.update();
    			}
    		}
    		if(s.getLine(1).equalsIgnoreCase(ChatColor.DARK_PURPLE + "[CHANGE]")) {
    			if(p.hasPermission("eel.dispenser.create.change") || p.isOp()) {}
    			else {
    				e.setCancelled(true);
    				p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
    				s.update();
    			}
    		}
    	}
    }

@EventHandler(priority = EventPriority.NORMAL) //sign interact and items actions

public void onSignInteract(PlayerInteractEvent e) {
	Player p = e.getPlayer();
	// The id is 0 for an empty hand, which the deposit branch excludes.
	int item = p.getItemInHand().getType().getId();
	int itemId = 0;
	int cost = 0;
	int i;
	int bal = 0;
	String itemName = null;
	// The balance is truncated to a whole number by the int cast.
	bal = (int) EmeraldEconLink.econ.getBalance(p.getName());
	Integer amount = null;
	// get details about blocks and items (id, name, cost)
	for (i = 0; i < EmeraldEconLink.itemsId.size(); i ++) {
		if(item == EmeraldEconLink.itemsId.get(i)) {
			itemId = EmeraldEconLink.itemsId.get(i);
			cost = EmeraldEconLink.itemsCost.get(i);
		}
	}
	// blocksId and itemsCanBeBlock are parallel lists. A held block's cost comes from
	// Utils.blockcost of the matching item, and because this loop runs second it overrides a match
	// in the item list.
	for (i = 0; i < EmeraldEconLink.blocksId.size(); i ++) {
		if(item == EmeraldEconLink.blocksId.get(i)) {
			itemId = EmeraldEconLink.blocksId.get(i);
			cost = Utils.blockcost(EmeraldEconLink.itemsCanBeBlock.get(i));
		}
	}
	if(e.isCancelled()) { return; }
	if(e.getClickedBlock() != null && e.getClickedBlock().getState()!=null) {
		if(e.getClickedBlock().getState() instanceof Sign) {
			Sign s = (Sign)e.getClickedBlock().getState();
			//deposits
			if(s.getLine(1).equalsIgnoreCase(Utils.darkRed + "[DEPOSIT]") ) {
				if(p.hasPermission("eel.dispenser.add") || p.isOp()) { }
				else {
					p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
					return;
				}
				if (e.getAction() == Action.LEFT_CLICK_BLOCK) { // deposit all items in hand
					// itemId stays 0 when the held item is not configured, so an unlisted item
					// never matches here, and item != 0 excludes an empty hand.
					if(item == itemId && item != 0) {
							int held = p.getInventory().getHeldItemSlot();
							s.update();
							// Only the held stack is cleared, by placing air in its slot.
							p.getInventory().setItem(held, new ItemStack(Material.AIR, 1));
							p.playEffect(e.getClickedBlock().getLocation(), Effect.CLICK2 , 1);
							p.playEffect(e.getClickedBlock().getLocation(), Effect.EXTINGUISH  , 1);
							p.playEffect(e.getClickedBlock().getLocation(), Effect.ENDER_SIGNAL  , 1);
					}
				} 
				if (e.getAction() == Action.RIGHT_CLICK_BLOCK) { // deposit all items of this type from the inventory
					if(item == itemId && item != 0) {
						s.update();
						// Inventory.remove(int) takes out every stack of that id, not just the
						// held one. updateInventory then resyncs the client view.
						p.getInventory().remove(itemId);
						p.updateInventory();
						p.playEffect(e.getClickedBlock().getLocation(), Effect.CLICK2 , 1);
						p.playEffect(e.getClickedBlock().getLocation(), Effect.EXTINGUISH  , 1);
						p.playEffect(e.getClickedBlock().getLocation(), Effect.ENDER_SIGNAL  , 1);
					}
				}
				
			}
			
			//take
			else if(s.getLine(1).equalsIgnoreCase( Utils.green + "[TAKE]")) {
				if(p.hasPermission("eel.dispenser.take") || p.isOp()) { }
				else {
					p.sendMessage( Utils.red + EmeraldEconLink.messageNoPerm);
					return;
				}
				try
				{
					amount = Integer.parseInt(s.getLine(3));
				}
				catch (Exception ex)
				{
					return;
				}
				if (e.getAction() == Action.RIGHT_CLICK_BLOCK && !p.isSneaking()) { // increase items cost 
					for (i = 0; i < EmeraldEconLink.itemsId.size(); i ++) {
						itemName = Material.getMaterial(EmeraldEconLink.itemsId.get(i)).toString();
						if(s.getLine(2).equalsIgnoreCase(itemName)) {
							cost = EmeraldEconLink.itemsCost.get(i);
						}
					}
					if(s.getLine(3).equalsIgnoreCase(Integer.toString(cost))) {
						s.setLine(3, Integer.toString(cost * 2));
						s.update();
					}
					else if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost * 2))) {
						s.setLine(3, Integer.toString(cost * 4));
						s.update();
					}
					else if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost * 4))) {
						s.setLine(3, Integer.toString(cost * 8));
						s.update();
					}
					else if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost * 8))) {
						s.setLine(3, Integer.toString(cost * 16));
						s.update();
					}
					else if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost * 16))) {
						s.setLine(3, Integer.toString(cost * 32));
						s.update();
					}
					else if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost * 32))) {
						s.setLine(3, Integer.toString(cost * 64));
						s.update();
					}
					else if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost * 64))) {
						s.setLine(3, Integer.toString(cost));
						s.update();
					}
				}
				//! increase items cost 
				// switch to the next item type and reset its cost
				if (e.getAction() == Action.RIGHT_CLICK_BLOCK && p.isSneaking()) { 
					boolean stop = false;
					for (i = 0; i < EmeraldEconLink.itemsId.size(); i ++) {
						itemName = Material.getMaterial(EmeraldEconLink.itemsId.get(i)).toString();
						if(s.getLine(2).equalsIgnoreCase(itemName) && i < EmeraldEconLink.itemsId.size() - 1 && !stop) {
							i++;
							itemName = Material.getMaterial(EmeraldEconLink.itemsId.get(i)).toString();
							s.setLine(2, itemName);
							s.setLine(3, Integer.toString(EmeraldEconLink.itemsCost.get(i)));
							s.update();
							i--;
							stop = true;
						}
						else if (s.getLine(2).equalsIgnoreCase(itemName) && i == EmeraldEconLink.itemsId.size() - 1 && !stop) {
							itemName = Material.getMaterial(EmeraldEconLink.itemsId.get(0)).toString();
							s.setLine(2, itemName);
							s.setLine(3, Integer.toString(EmeraldEconLink.itemsCost.get(0)));
							s.update();
							stop = true;
						}
					}
				}
				//! switch item type
				if (e.getAction() == Action.LEFT_CLICK_BLOCK) { //take items
					for (i = 0; i < EmeraldEconLink.itemsId.size(); i ++) { //lookup id and cost by name
						itemName = Material.getMaterial(EmeraldEconLink.itemsId.get(i)).toString();
						if(s.getLine(2).equalsIgnoreCase(itemName)) {
							itemId = EmeraldEconLink.itemsId.get(i);
							cost = EmeraldEconLink.itemsCost.get(i);
						}
					}
					if(cost == 0) { return; } // neither the sign's item nor the held one is configured
					// The first check compares Utils.howManyMoneyCanHold with the price and sends
					// messageNoPlace if it fails. The second requires the balance minus
					// Utils.totalMoneyinInventory to cover the price, else it sends
					// messageNoEnoughtMoney.
					if(Utils.howManyMoneyCanHold(p) >= Integer.parseInt(s.getLine(3))) {
						if((bal - Utils.totalMoneyinInventory(p)) >= Integer.parseInt(s.getLine(3))) {
								s.update();
								// Integer division. For example, a price of 36 at a cost of 9
								// gives 4 items.
								p.getInventory().addItem(new ItemStack(itemId, amount/cost));
								p.playEffect(e.getClickedBlock().getLocation(), Effect.CLICK2 , 1);
								p.playEffect(e.getClickedBlock().getLocation(), Effect.EXTINGUISH  , 1);
								p.playEffect(e.getClickedBlock().getLocation(), Effect.ENDER_SIGNAL  , 1);
						} else {  p.sendMessage(Utils.red + EmeraldEconLink.messageNoEnoughtMoney); }
					} else {  p.sendMessage(Utils.red + EmeraldEconLink.messageNoPlace); }
				}
				//! take items
			}
			//! take
			
			//change
			else if(s.getLine(1).equalsIgnoreCase(ChatColor.DARK_PURPLE + "[CHANGE]")) {
				if(p.hasPermission("eel.dispenser.change") || p.isOp()) { }
				else {
					p.sendMessage(Utils.red + EmeraldEconLink.messageNoPerm);
					return;
				}
				if (e.getAction() == Action.RIGHT_CLICK_BLOCK) { // change buyed items type
					boolean stop = false;
					for (i = 0; i < EmeraldEconLink.itemsId.size(); i ++) {
						itemName = Material.getMaterial(EmeraldEconLink.itemsId.get(i)).toString();
						if(s.getLine(2).equalsIgnoreCase(itemName) && i < EmeraldEconLink.itemsId.size() - 1 && !stop) {
							i++;
							itemName = Material.getMaterial(EmeraldEconLink.itemsId.get(i)).toString();
							s.setLine(2, itemName);
							s.update();
							i--;
							stop = true;
						}
						else if (s.getLine(2).equalsIgnoreCase(itemName) && i == EmeraldEconLink.itemsId.size() - 1 && !stop) {
							itemName = Material.getMaterial(EmeraldEconLink.itemsId.get(0)).toString();
							s.setLine(2, itemName);
							s.update();
							stop = true;
						}
					}
				}
				// ! change buyed items type
				if (e.getAction() == Action.LEFT_CLICK_BLOCK) { //exchange items in hand
					for (i = 0; i < EmeraldEconLink.itemsId.size(); i ++) { //lookup id and cost by name
						itemName = Material.getMaterial(EmeraldEconLink.itemsId.get(i)).toString();
						if(s.getLine(2).equalsIgnoreCase(itemName)) {
							itemId = EmeraldEconLink.itemsId.get(i);
							cost = EmeraldEconLink.itemsCost.get(i);
						}
					}
					// The held stack's id and size are read before the slot is cleared below, so
					// both stay valid for the computation.
					int itemInHand = p.getItemInHand().getTypeId();
					int amountInHand = p.getItemInHand().getAmount();
					int idInHand = 0;
					int costInHand = 0;
					for (i = 0; i < EmeraldEconLink.itemsId.size(); i ++) { //lookup cost of the item in hand
						if(itemInHand == EmeraldEconLink.itemsId.get(i)) {
							idInHand = EmeraldEconLink.itemsId.get(i);
							costInHand = EmeraldEconLink.itemsCost.get(i);
						}
					}
					// As in the earlier lookup, a block match overrides an item match and is
					// priced through Utils.blockcost.
					for (i = 0; i < EmeraldEconLink.blocksId.size(); i ++) {
						if(itemInHand == EmeraldEconLink.blocksId.get(i) ){
							idInHand = EmeraldEconLink.blocksId.get(i);
							costInHand = Utils.blockcost(EmeraldEconLink.itemsCanBeBlock.get(i));
						}
					}
					if(idInHand != 0) {
						// The held stack is cleared before the new items are added, so its amount
						// counts as free space. The output is integer-divided. For example, 10
						// held items worth 9 each, converted into an item worth 1, gives 90; held
						// items whose value makes no whole new item are given back.
						if(Utils.howManyItemsCanHold(p, Material.getMaterial(s.getLine(2)).getId()) + amountInHand >= amountInHand * costInHand / cost) {
							int held = p.getInventory().getHeldItemSlot();
							s.update();
							p.getInventory().setItem(held, new ItemStack(Material.AIR, 1));
							p.getInventory().addItem(new ItemStack(Material.getMaterial(s.getLine(2)), amountInHand * costInHand / cost));
							// The returned held items are the remainder value divided by the held
							// item's cost. For example, 10 held items costing 2 converted into an
							// item costing 9: 20/9 gives 2 new items, and 20%9 is 2, so 2/2 gives
							// 1 held item back.
							int left = amountInHand * costInHand % cost / costInHand;
							if(left > 0) {
								p.getInventory().addItem(new ItemStack(itemInHand, left));
							}
							p.playEffect(e.getClickedBlock().getLocation(), Effect.CLICK2 , 1);
							p.playEffect(e.getClickedBlock().getLocation(), Effect.EXTINGUISH  , 1);
							p.playEffect(e.getClickedBlock().getLocation(), Effect.ENDER_SIGNAL  , 1);
						}
						else {
							p.sendMessage(Utils.red + EmeraldEconLink.messageNoPlace);
						}
					} 
					else {
						// A held item that is not configured, or an empty hand, only plays a
						// sound.
						p.playSound(p.getLocation(), Sound.BURP, 1, 1); // just burp if player is not holding required item
					}
				}
			}
			// ! change
			else {
				// A sign without a recognised coloured tag hands the player to
				// Checks.compareOnPlayerInteract.
				Checks.compareOnPlayerInteract(p);
			}
		}
	}
}
}
