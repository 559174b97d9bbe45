/*
 * Keeps a player's economy balance in step with the configured currency items and blocks they
 * carry. Picking one up deposits its value; dropping one, placing it as a block, putting it into
 * an empty item frame or losing it on death withdraws its value. Each handler first skips
 * cancelled events and disabled worlds, though the death handler has no cancelled check. It then
 * prices the item with the same two-pass lookup over the Configuration lists. That lookup writes
 * the static fields itemId and cost, which every handler shares, and then calls
 * EmeraldEconLink.econ to move the money.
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

public class DropsListeners implements Listener{
	private EmeraldEconLink plugin;
	public DropsListeners(EmeraldEconLink plugin)
	{
		this.plugin = plugin;
	}

/**
 * Both fields are static, so every handler and every listener instance shares them. A lookup that
 * finds no match leaves the values set by the last matching event in place.
 */
static int cost =0;
static int itemId=0;

	@EventHandler
	public void onEmeraldPickupEvent(PlayerPickupItemEvent event)
	{
		Player p = event.getPlayer();
		String name = p.getName();
		int amountItem = event.getItem().getItemStack().getAmount();
		// The stack's type id is compared as a plain int against the configured id lists.
		int item = event.getItem().getItemStack().getData().getItemTypeId(); //checks what item the player has

		// The stack values above are read before this check, but nothing is paid for a cancelled
		// pickup.
		if(event.isCancelled())
		    return;

        if(Configuration.DisabledWorlds.contains(p.getWorld().getName()))
	    {
		    return;
	    }
		// Item pass: itemsId and itemsCost are parallel lists, so index i of one prices index i of
		// the other.
		for(int i = 0; i < Configuration.itemsId.size(); i++)
		{
			if(item==(Configuration.itemsId.get(i)))
			{
				itemId=(Configuration.itemsId.get(i));
				cost=(Configuration.itemsCost.get(i));
			}
		}
		// Block pass, run after the item pass so a block match overrides it. The price comes from
		// Utils.blockcost of the matching itemsCanBeBlock entry at the same index.
		for(int i = 0; i < Configuration.blocksId.size(); i++)
		{
			if(item==(Configuration.blocksId.get(i)))
			{
				itemId=(Configuration.blocksId.get(i));
				cost=Utils.blockcost(Configuration.itemsCanBeBlock.get(i));
			}
		}
		
			// The item is priced only when the lookup left itemId equal to its id.
			if(item==itemId)
			{
				// Pays only when Utils.howManyItemsCanHold for this id is at least the whole stack
				// being picked up, so a partly fitting stack earns nothing.
				if(event.getItem().getItemStack().getAmount() <= Utils.howManyItemsCanHold(p, itemId))
                {
                        // For example, a stack of 5 priced 3 deposits 15.
                        int total = amountItem*cost;
                        EmeraldEconLink.econ.depositPlayer(name, total);
                        if (!Configuration.DisableChatMessage) p.sendMessage(Utils.messageAdd(p, total));
				}

			}
	}
	@EventHandler
	public void onItemFramePlace(PlayerInteractEntityEvent e)
    {
        Entity entity = e.getRightClicked();
        Player p = e.getPlayer();
	    String name = p.getName();

	    if (e.isCancelled())
            return;

        if(Configuration.DisabledWorlds.contains(p.getWorld().getName()))
	    {
            return;
	    }
       
        // Only right-clicks on item frames are handled, so other entities never change the
        // balance.
        if (entity.getType() == EntityType.ITEM_FRAME){

            ItemFrame frame = (ItemFrame)entity;
            int item = p.getItemInHand().getTypeId();//Checks what item the player has

            for(int i = 0; i < Configuration.itemsId.size(); i++)
            {
                if(item==(Configuration.itemsId.get(i)))
                {
                    itemId=(Configuration.itemsId.get(i));
                    cost=(Configuration.itemsCost.get(i));
                }
            }
            for(int i = 0; i < Configuration.blocksId.size(); i++)
            {
                if(item==(Configuration.blocksId.get(i)))
                {
                    itemId=(Configuration.blocksId.get(i));
                    cost=Utils.blockcost(Configuration.itemsCanBeBlock.get(i));
                }
            }

            // only an empty frame takes the item
            if (frame.getItem().getType() == Material.AIR)
            {
                if(item==itemId)
                {

                        // A frame holds one item, so a single unit's cost is withdrawn rather than
                        // the held stack's total.
                        EmeraldEconLink.econ.withdrawPlayer(name, cost);
                        if (!Configuration.DisableChatMessage) p.sendMessage(Utils.messageRemove(p, cost));

                }
            }
        }
}
	
	
	@EventHandler
	public void onItemDropEvent(PlayerDropItemEvent event)
	{
		Player p = event.getPlayer();
		String name = p.getName();
		int item = event.getItemDrop().getItemStack().getData().getItemTypeId();//checks what item the player has
		int amountItem = event.getItemDrop().getItemStack().getAmount();

		if(event.isCancelled())
		    return;

        for(int i = 0; i < Configuration.itemsId.size(); i++)
        {
            if(item==(Configuration.itemsId.get(i)))
            {
                itemId=(Configuration.itemsId.get(i));
                cost=(Configuration.itemsCost.get(i));
            }
        }
        for(int i = 0; i < Configuration.blocksId.size(); i++)
        {
            if(item==(Configuration.blocksId.get(i)))
            {
                itemId=(Configuration.blocksId.get(i));
                cost=Utils.blockcost(Configuration.itemsCanBeBlock.get(i));
            }
        }
		// The total is worked out before the world check, but a disabled world returns before
		// anything is withdrawn.
		int total = amountItem*cost;

        if(Configuration.DisabledWorlds.contains(p.getWorld().getName()))
	    {
		    return;
	    }
		
			if(item==itemId)
			{
						EmeraldEconLink.econ.withdrawPlayer(name, total);
                if (!Configuration.DisableChatMessage)
                {
                    p.sendMessage(Utils.messageRemove(p, total));
                }
		}
	
	}
	
	
	@EventHandler
	public void onDeathEvent(PlayerDeathEvent event)
	{
		Player p = event.getEntity();
		String name = p.getName();
		Collection<ItemStack> drops = event.getDrops();
		int item;
		int total = 0;

        if(Configuration.DisabledWorlds.contains(p.getWorld().getName()))
	    {
		    return;
	    }

		// Values are summed over every priced stack in the drops, then withdrawn as one charge.
		if (!drops.isEmpty())
		{
			for (ItemStack items : drops) {
				item = items.getTypeId();
				for(int i = 0; i < Configuration.itemsId.size(); i++)
					{
					if(item==(Configuration.itemsId.get(i)))
					{
						itemId=(Configuration.itemsId.get(i));
						cost=(Configuration.itemsCost.get(i));
					}
				}
				for(int i = 0; i < Configuration.blocksId.size(); i++)
				{
					if(item==(Configuration.blocksId.get(i)))
					{
						itemId=(Configuration.blocksId.get(i));
						cost=Utils.blockcost(Configuration.itemsCanBeBlock.get(i));
					}
				}				
				if (item == itemId)
				{		
					// For example, drops of 10 priced 1 and 2 priced 9 add up to 28.
					total += items.getAmount()*cost;
				}
			}

			// With no priced drops the total stays 0, so no withdrawal is made and no message is
			// sent.
			if(total>0)
			{
				EmeraldEconLink.econ.withdrawPlayer(name, total);
				if (!Configuration.DisableChatMessage) p.sendMessage(Utils.messageRemove(p, total));
			}
		}
	
	}
	
	@EventHandler
	public void onPlaceBlock(BlockPlaceEvent e)
	{
		Player p =e.getPlayer();

		if(e.isCancelled())
		    return;

        if(Configuration.DisabledWorlds.contains(p.getWorld().getName()))
	    {
            return;
	    }

		// The id of the placed block is priced, not the item that was held.
		int item = e.getBlockPlaced().getTypeId();
		
			
				for(int i = 0; i < Configuration.itemsId.size(); i++)
					{
					if(item==(Configuration.itemsId.get(i)))
					{
						itemId=(Configuration.itemsId.get(i));
						cost=(Configuration.itemsCost.get(i));
					}
				}
				for(int i = 0; i < Configuration.blocksId.size(); i++)
				{
					if(item==(Configuration.blocksId.get(i)))
					{
						itemId=(Configuration.blocksId.get(i));
						cost=Utils.blockcost(Configuration.itemsCanBeBlock.get(i));
					}
				}
				if (item == itemId)
				{
					// Placing one block charges one unit's cost.
					EmeraldEconLink.econ.withdrawPlayer(p.getName(), cost);

                    if (!Configuration.DisableChatMessage) {p.sendMessage(Utils.messageRemove(p, cost));}
						
					}
	
	
	
	}
	
	


}
