/*
 * Keeps each player's economy balance in step with the currency items and blocks they carry by
 * reacting to Bukkit events. Each event handler looks up the item's price in EmeraldEconLink's
 * parallel lists. Picking items up deposits their value through the Vault economy. Placing one in
 * an empty item frame, dropping items, dying with them, or placing a currency block withdraws
 * their value. The handlers share the static cost and itemId fields as scratch space. Disabled
 * worlds are skipped, and chat notices are suppressed when DisableChatMessage is set.
 */
package me.valderio.EmeraldEconLink;

import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class DropsListeners implements Listener {

	private EmeraldEconLink plugin;

	public DropsListeners(EmeraldEconLink plugin){ 
		this.plugin = plugin;
	}	

	/**
	 * Shared by every handler and never reset between events. A failed lookup leaves both fields
	 * untouched. A later item == itemId check can therefore only pass for a configured id, and
	 * cost is then that id's price as of the last lookup.
	 */
	static int cost = 0;
	static int itemId = 0;
					
	//================================================================================
	//
	//                					Pick-up events
	//
	//================================================================================
		
	@EventHandler
	public void onEmeraldPickupEvent(PlayerPickupItemEvent event){

		Player p = event.getPlayer();
		String name = p.getName();
		int amountItem = event.getItem().getItemStack().getAmount();
		// The numeric type id is read from the stack's material data and compared with the
		// configured ids.
		int item = event.getItem().getItemStack().getData().getItemTypeId();
	
		// A cancelled pickup changes nothing, because the item never reaches the inventory.
		if (event.isCancelled())
			return;
		
		if(!EmeraldEconLink.DisabledWorlds.contains(p.getWorld().getName())){ //Disabled Worlds ?
						
			//Quel est le cost de l'item recuperer ?
			for (int i = 0; i < EmeraldEconLink.itemsId.size(); i++){
				if (item == EmeraldEconLink.itemsId.get(i)){
					itemId = EmeraldEconLink.itemsId.get(i);
					cost = EmeraldEconLink.itemsCost.get(i);
				}	    		
			}
			
			//Et si l'item est dans la liste des blocs ?
			for (int i = 0; i < EmeraldEconLink.blocksId.size(); i++){
				if (item == EmeraldEconLink.blocksId.get(i)){
					itemId = EmeraldEconLink.blocksId.get(i);
					cost = Utils.blockcost(EmeraldEconLink.itemsCanBeBlock.get(i));
				}	    		
			}
			

			// Money is deposited only when the whole stack fits according to
			// Utils.howManyItemsCanHold. For example, a stack of 12 priced at 9 deposits 108.
			if (item == itemId && event.getItem().getItemStack().getAmount() <= Utils.howManyItemsCanHold(p, itemId)){
					
				//Utilisation de l'API Vault
				int total = amountItem * cost;    
				EmeraldEconLink.econ.depositPlayer(name, total);

				// This return only skips the chat message; the deposit has already happened.
				if(EmeraldEconLink.DisableChatMessage)
					return;
				else 
					p.sendMessage(Utils.messageAdd(p, total));
			}
		}
	}

	//================================================================================
	//
	//                              Item Frame Setting
	//
	//================================================================================
	
	@EventHandler
	public void onItemFramePlace(PlayerInteractEntityEvent e){
		Entity entity = e.getRightClicked();
		Player p = e.getPlayer();
		String name = p.getName();
		
		if (e.isCancelled()) 
			return;
		
		//Disabled Worlds ?
		if(!EmeraldEconLink.DisabledWorlds.contains(p.getWorld().getName())){
			if (entity.getType() == EntityType.ITEM_FRAME) { /* Check if is an ItemFrame */
				ItemFrame frame = (ItemFrame) entity;
				int item = p.getItemInHand().getTypeId();
				
				//Si l'item a enlever est un item
				for (int i = 0; i < EmeraldEconLink.itemsId.size(); i++){
					if (item == EmeraldEconLink.itemsId.get(i)){
						itemId = EmeraldEconLink.itemsId.get(i);
						cost = EmeraldEconLink.itemsCost.get(i);
					}	    		
				}
				
				//Si l'item a enlever est un bloc
				for (int i = 0; i < EmeraldEconLink.blocksId.size(); i++){
					if (item == EmeraldEconLink.blocksId.get(i)){
						itemId = EmeraldEconLink.blocksId.get(i);
						cost = Utils.blockcost(EmeraldEconLink.itemsCanBeBlock.get(i));
					}	    		
				}
				
				// An item frame holds a single item, so placing currency in an empty frame
				// withdraws the price of one unit.
				if (frame.getItem().getType() == Material.AIR && item == itemId) {
					
					//Utilisation de l'API Vault
					EmeraldEconLink.econ.withdrawPlayer(name, cost);
					
					if(EmeraldEconLink.DisableChatMessage)
						return;
					else 
						p.sendMessage(Utils.messageRemove(p, cost));
				}
	
			}
		}
	}
	
	//================================================================================
	//
	//                               Item-drop events
	//
	//================================================================================

	@EventHandler
	public void onItemDropEvent(PlayerDropItemEvent event){

		Player p = event.getPlayer();
		String name = p.getName();
		
		// The drop value is computed before the world check, but money is withdrawn only outside
		// disabled worlds.
		int item = event.getItemDrop().getItemStack().getData().getItemTypeId();
		int amountItem = event.getItemDrop().getItemStack().getAmount();
		
			if (event.isCancelled())
				return;
			
		
			//Quel est le cost de l'item a enlever ?
			for (int i = 0; i < EmeraldEconLink.itemsId.size(); i++){
				if (item == EmeraldEconLink.itemsId.get(i)){
					itemId = EmeraldEconLink.itemsId.get(i);
					cost = EmeraldEconLink.itemsCost.get(i);
				}	    		
			}

			//Et si l'item est dans la liste des blocs ?
			for (int i = 0; i < EmeraldEconLink.blocksId.size(); i++){
				if (item == EmeraldEconLink.blocksId.get(i)){
					itemId = EmeraldEconLink.blocksId.get(i);
					cost = Utils.blockcost(EmeraldEconLink.itemsCanBeBlock.get(i));
				}	    		
			}

			int total = amountItem * cost;    

			//Disabled Worlds ?
			if(!EmeraldEconLink.DisabledWorlds.contains(p.getWorld().getName())){
				
				if (item == itemId) {

					//Utilisation de l'API Vault
					EmeraldEconLink.econ.withdrawPlayer(name, total);
					
					if(EmeraldEconLink.DisableChatMessage)
						return;
					else 
						p.sendMessage(Utils.messageRemove(p, total));
				}
			}
	}
	
	//================================================================================
	//
	//                               Items remove events
	//
	//================================================================================

	//Death events
	@EventHandler
	public void onDeathEvent(PlayerDeathEvent event){ 
		Player p = event.getEntity();
		String name = p.getName();
		Collection<ItemStack> drops = event.getDrops();
		
		int total = 0;

		//Disabled Worlds ?
		if(!EmeraldEconLink.DisabledWorlds.contains(p.getWorld().getName())){
			
			// Dying with nothing to drop costs nothing and returns early.
			if(drops.isEmpty())
				return;
	
			// The value of every dropped currency stack is added up. Stacks of 64 and 10 at a
			// price of 2 withdraw 148 in one call.
			for (ItemStack items : drops){
				int item = items.getTypeId();
				
				//Quel est le cost de l'item a enlever ?
				for (int i = 0; i < EmeraldEconLink.itemsId.size(); i++){
					if (item == EmeraldEconLink.itemsId.get(i)){
						itemId = EmeraldEconLink.itemsId.get(i);
						cost = EmeraldEconLink.itemsCost.get(i);
					}	    		
				}
	
				//Et si l'item est dans la liste des blocs ?
				for (int i = 0; i < EmeraldEconLink.blocksId.size(); i++){
					if (item == EmeraldEconLink.blocksId.get(i)){
						itemId = EmeraldEconLink.blocksId.get(i);
						cost = Utils.blockcost(EmeraldEconLink.itemsCanBeBlock.get(i));
					}	    		
				}
					
				if (item == itemId) {
					total += items.getAmount() * cost;
				}
			}
			
			// Nothing is withdrawn, and no message is sent, when no currency was dropped.
			if (total > 0){
				
				//Utilisation de l'API Vault
				EmeraldEconLink.econ.withdrawPlayer(name, total);
				if (!EmeraldEconLink.DisableChatMessage)
					p.sendMessage(Utils.messageRemove(p, total));
			}
		}
	}
	
	//================================================================================
	//
	//                              Block Place events
	//
	//================================================================================
	@EventHandler
	public void onPlaceBlock(BlockPlaceEvent e){
		
		Player p = e.getPlayer();
		
		if (e.isCancelled())
			return;
		
		//Disabled Worlds ?
		if (!EmeraldEconLink.DisabledWorlds.contains((p.getWorld().getName()))){
			// Placing a block consumes one unit, so one unit's price is withdrawn.
			int item = e.getBlockPlaced().getTypeId();
			//Si l'item a enlever est un item
			for (int i = 0; i < EmeraldEconLink.itemsId.size(); i++){
				if (item == EmeraldEconLink.itemsId.get(i)){
					itemId = EmeraldEconLink.itemsId.get(i);
					cost = EmeraldEconLink.itemsCost.get(i);
				}	    		
			}
			//Si l'item a enlever est un bloc
			for (int i = 0; i < EmeraldEconLink.blocksId.size(); i++){
				if (item == EmeraldEconLink.blocksId.get(i)){
					itemId = EmeraldEconLink.blocksId.get(i);
					cost = Utils.blockcost(EmeraldEconLink.itemsCanBeBlock.get(i));
				}	    		
			}
			
			if (item == itemId){
			//Utilisation de l'API Vault
			EmeraldEconLink.econ.withdrawPlayer(p.getName(), cost);
			if(EmeraldEconLink.DisableChatMessage)
				return;
			else
				p.sendMessage(Utils.messageRemove(p, cost));                   
			}
		}
	}
}
