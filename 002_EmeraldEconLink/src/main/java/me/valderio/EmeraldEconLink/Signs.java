/*
 * Runs three kinds of dispenser signs, told apart by the tag on their second line. Take signs sell
 * a configured item for balance, deposit signs empty currency out of the hand, and change signs
 * convert a held configured item into another one. onSignChange checks the creation permission and
 * turns a typed tag into a colored tag. onSignBreak and onSignInteract then recognise a sign only
 * by that exact colored text, so the three handlers must agree on it. Clicks on signs that carry
 * no tag are passed to Checks.compareOnPlayerInteract. Prices and items come from the parallel
 * Configuration lists itemsId, itemsCost, blocksId and itemsCanBeBlock.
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

public class Signs implements Listener {
private EmeraldEconLink plugin;
public Signs(EmeraldEconLink plugin)
    {this.plugin = plugin;
    }

    @EventHandler
    public void onSignChange(SignChangeEvent e)
    {
        // A new take sign starts on the first configured item and its cost. An empty itemsId list
        // makes get(0) throw here, on every sign edit.
        int cost = Configuration.itemsCost.get(0);
    String amount = Integer.toString(cost);
    Player p = e.getPlayer();
        if(e.isCancelled())
            return;
        
        // Index 1 is the second sign line. Typed tags are matched case-insensitively, then
        // rewritten with a color prefix and in upper case, which is the exact text the break and
        // interact handlers look for.
        if (e.getLine(1).equalsIgnoreCase("[take]"))
     {
            if (p.hasPermission("eel.dispenser.create.take") || p.isOp())
         {
                String itemName = Material.getMaterial(Configuration.itemsId.get(0)).toString();
                
         e.setLine(1, Utils.green+"[TAKE]");
         e.setLine(0, ChatColor.BOLD+Configuration.signDispenserDisplayName);
         e.setLine(2, itemName);
         e.setLine(3, amount);
         
         }
         else
         {
         // Blanking the tag line leaves an ordinary sign that no handler treats as a dispenser.
         e.setLine(1, "");
         p.sendMessage(Utils.red+Configuration.messageNoPerm);
         }
     }
        // A deposit sign has only the title and tag lines; it needs no item or amount.
        if (e.getLine(1).equalsIgnoreCase("[deposit]"))
     {
        
            if (p.hasPermission("eel.dispenser.create.add") || p.isOp())
         {
                
         e.setLine(1, Utils.darkRed+"[DEPOSIT]");
         e.setLine(0, ChatColor.BOLD+Configuration.signDepositDisplayName);
         

         }
         
         else
         {
         e.setLine(1, "");
         p.sendMessage(Utils.red+Configuration.messageNoPerm);
         }
     }
        if (e.getLine(1).equalsIgnoreCase("[change]"))
     {
            if (p.hasPermission("eel.dispenser.create.change") || p.isOp())
         {
                String itemName = Material.getMaterial(Configuration.itemsId.get(0)).toString();
         e.setLine(1, ChatColor.DARK_PURPLE+"[CHANGE]");
         // This title is fixed text, unlike the configured titles of the take and deposit signs.
         e.setLine(0, ChatColor.BOLD+"CHANGE");
         e.setLine(2, itemName);

         }
         else
         {
         e.setLine(1, "");
         p.sendMessage(Utils.red+Configuration.messageNoPerm);
         }
     }
        
    }
    
    @EventHandler
    public void onSignBreak(BlockBreakEvent e)
    {
          
        BlockState state = e.getBlock().getState();
        Player p = e.getPlayer();
        // The state is read twice; the first copy is used for the instanceof test.
        if ((e.getBlock().getState()) != null)
        {
        if(e.isCancelled())
            return;
        
            if (state instanceof Sign)
        {
                Sign s = (Sign) e.getBlock().getState();
                // The text must match exactly what onSignChange wrote, color code included, for
                // the sign to count as a dispenser.
                if (s.getLine(1).equalsIgnoreCase(Utils.darkRed+"[DEPOSIT]"))
                {
                    if (!(p.hasPermission("eel.dispenser.create.add") || p.isOp()))
                      {
                    // Cancelling keeps the block, and s.update() sends the sign text back to the
                    // client.
                    e.setCancelled(true);
                    p.sendMessage(Utils.red+Configuration.messageNoPerm);
                    s.update();
                                      }
                    else return;
                }
                    
                        // This check and the next run on their own rather than as else-ifs, but a
                        // sign carries only one tag, so at most one of them matches.
                        if (s.getLine(1).equalsIgnoreCase(Utils.green+"[TAKE]"))
                        {
                            if (!(p.hasPermission("eel.dispenser.create.take") || p.isOp()))
                      {
                    e.setCancelled(true);
                    p.sendMessage(Utils.red+Configuration.messageNoPerm);
                    s.update();
                                      }
                    else return;
                }
                            
                            if (s.getLine(1).equalsIgnoreCase(ChatColor.DARK_PURPLE+"[CHANGE]"))
                            {
                                if (!(p.hasPermission("eel.dispenser.create.change") || p.isOp()))
                      {
                    e.setCancelled(true);
                    p.sendMessage(Utils.red+Configuration.messageNoPerm);
                    s.update();
                   }
                else return;
                  }
            }
        }
    }
    
    
     @SuppressWarnings({ "deprecation", "unused" })
	@EventHandler(priority=EventPriority.NORMAL)
     public void onSignInteract(PlayerInteractEvent e)
        {
        Player p = e.getPlayer();
        // The held item is priced before anything else, so item, itemId and cost already hold the
        // held item's values when each branch starts.
        int item = (p.getItemInHand().getType().getId());
        int itemId = 0;
        int cost = 0;
        String itemName = null;
        // The balance is cut to a whole number for the funds check of the take sign.
        int bal = (int) EmeraldEconLink.econ.getBalance(p.getName());
        // Same two-pass lookup as in DropsListeners, but with local variables, so nothing carries
        // over between clicks.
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
     if(e.isCancelled())
            return;
        
        // Clicks in the air have no clicked block, so they end here.
        if (e.getClickedBlock() != null && e.getClickedBlock().getState() != null)
        {
            if ((e.getClickedBlock().getState()) instanceof Sign)
            {
        Sign s = (Sign) e.getClickedBlock().getState();
            if (s.getLine(1).equalsIgnoreCase(Utils.darkRed+"[DEPOSIT]"))
                {
                    
                    // Using a sign needs a different permission from creating or breaking it.
                    if (p.hasPermission("eel.dispenser.add") || p.isOp())
                      {
                         if (e.getAction() == Action.LEFT_CLICK_BLOCK)
                         {
                             // Only a configured held item is taken. The item == 0 test stops an
                             // empty hand matching, because itemId also starts at 0 when nothing
                             // matched.
                             if ((item != itemId)||(item == 0)) return;
                             
                                int held = p.getInventory().getHeldItemSlot();
                                s.update();
                                // Left click empties the whole held slot.
                                p.getInventory().setItem(held, new ItemStack(Material.AIR, 1));
                                p.playEffect(e.getClickedBlock().getLocation(), Effect.CLICK2, 1);
                                p.playEffect(e.getClickedBlock().getLocation(), Effect.EXTINGUISH, 1);
                                p.playEffect(e.getClickedBlock().getLocation(), Effect.ENDER_SIGNAL, 1);
                             
                         }
                                
                         if (e.getAction() == Action.RIGHT_CLICK_BLOCK)
                         {
                             
                              if ((item != itemId)||(item == 0)) return;
                             
                          
                              s.update();
                              // Right click removes every stack of that id from the inventory, not
                              // only the one in the hand.
                              p.getInventory().remove(itemId);
                              p.updateInventory();
                              p.playEffect(e.getClickedBlock().getLocation(), Effect.CLICK2, 1);
                              p.playEffect(e.getClickedBlock().getLocation(), Effect.EXTINGUISH, 1);
                              p.playEffect(e.getClickedBlock().getLocation(), Effect.ENDER_SIGNAL, 1);
                             
                }
                
             }
                        else
                        {
                        p.sendMessage(Utils.red+Configuration.messageNoPerm);
                        }
            }
                    
            else if (s.getLine(1).equalsIgnoreCase(Utils.green+"[TAKE]"))
                {
                    
                    if (p.hasPermission("eel.dispenser.take") || p.isOp())
                      {
                    int amount;
                    try{
                    amount = Integer.parseInt(s.getLine(3));
                    } catch(Exception ex){
                        return;
                    }
                    
                     // plain right click doubles the amount, wrapping back to the base cost after x64
                     if (e.getAction() == Action.RIGHT_CLICK_BLOCK && !p.isSneaking())
                         
                            {
                         // The cost is taken from the sign's item. If that item is not configured,
                         // cost keeps the held item's price.
                         for (int i = 0; i < Configuration.itemsId.size(); i++)
                         {
                         itemName = Material.getMaterial(Configuration.itemsId.get(i)).toString();
          
                         if(s.getLine(2).equalsIgnoreCase(itemName)) cost = Configuration.itemsCost.get(i);
                              
                         }
                
                // The amount steps through cost times 1, 2, 4, 8, 16, 32 and 64. With cost 3 the
                // line goes 3, 6, 12, 24, 48, 96, 192 and then back to 3. A value outside this
                // chain, such as one typed by hand, is left as it is.
                if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost*1)))
             {
                
                        s.setLine(3, Integer.toString(cost*2));
                        s.update();
              
             }
             else if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost*2)))
             {
               s.setLine(3, Integer.toString(cost*4));
               s.update();
             }
                else if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost*4)))
                {
                  s.setLine(3, Integer.toString(cost*8));
                  s.update();
                }
                   else if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost*8)))
                   {
                     s.setLine(3, Integer.toString(cost*16));
                     s.update();
                   }
                            else if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost*16)))
                            {
                              s.setLine(3, Integer.toString(cost*32));
                              s.update();
                            }
                     else if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost*32)))
                     {
                s.setLine(3, Integer.toString(cost*64));
                s.update();
                    }
                            else if (s.getLine(3).equalsIgnoreCase(Integer.toString(cost*64)))
                            {
                 s.setLine(3, Integer.toString(cost*1));
                 s.update();
                            }
           
            }
                     
                     if (e.getAction() == Action.RIGHT_CLICK_BLOCK)
            {
                         
               // Only the sneaking right click reaches this, because the doubling branch above
               // requires not sneaking.
               if (p.isSneaking())
               {
                          int stop = 0;
                    for (int i = 0; i < Configuration.itemsId.size(); i++)
                    {
                    itemName = Material.getMaterial(Configuration.itemsId.get(i)).toString();
                    if(s.getLine(2).equalsIgnoreCase(itemName) && i < Configuration.itemsId.size()-1 && stop == 0)
                    {
                        // switch the sign to the next configured item
                        i++;
                    itemName = Material.getMaterial(Configuration.itemsId.get(i)).toString();
                    s.setLine(2, itemName);
                    s.setLine(3, Integer.toString(Configuration.itemsCost.get(i)));
                 s.update();
                 // The i-- undoes the i++ so the loop goes on from the matched index. The stop
                 // flag is what prevents another match.
                 i--;
                 stop = 1;
                    }
                    else if(s.getLine(2).equalsIgnoreCase(itemName) && i == Configuration.itemsId.size()-1 && stop == 0)
                    {
                        itemName = Material.getMaterial(Configuration.itemsId.get(0)).toString();
                    s.setLine(2, itemName);
                    s.setLine(3, Integer.toString(Configuration.itemsCost.get(0)));
                 s.update();
                 stop = 1;
                    }
                    }
               
               }
                    
            }
                    if (e.getAction() == Action.LEFT_CLICK_BLOCK)
                    {
                        for (int i = 0; i < Configuration.itemsId.size(); i++)
                         {
                         itemName = Material.getMaterial(Configuration.itemsId.get(i)).toString();
          
                         if(s.getLine(2).equalsIgnoreCase(itemName)) 
                         {
                             cost = Configuration.itemsCost.get(i);
                             itemId = Configuration.itemsId.get(i);
                         }
                              
                         }
                         if (cost == 0) return; // neither the sign's item nor the held one is configured
                        
                              // There must be room for at least the sign's amount, as counted by
                              // Utils.howManyMoneyCanHold.
                              if (Utils.howManyMoneyCanHold(p) >= (Integer.parseInt(s.getLine(3))))
                              {
                                // The balance, minus what Utils.totalMoneyinInventory reports for
                                // the inventory, must cover the sign's amount.
                                if (((bal) - (Utils.totalMoneyinInventory(p)) >= (Integer.parseInt(s.getLine(3)))))
                                {
                                    
                                    s.update();
                                    // The number of items is amount / cost with integer division.
                                    // For example, amount 32 at cost 4 gives 8 items.
                                    p.getInventory().addItem(new ItemStack(itemId, amount/cost));
                                    p.playEffect(e.getClickedBlock().getLocation(), Effect.CLICK2, 1);
                                    p.playEffect(e.getClickedBlock().getLocation(), Effect.EXTINGUISH, 1);
                                    p.playEffect(e.getClickedBlock().getLocation(), Effect.ENDER_SIGNAL, 1);
                                }
                                else 
                                {
                                    p.sendMessage(Utils.red+Configuration.messageNoEnoughtMoney);
                                }

                        }
                        else 
                        {
                            // This message covers the room check. The funds check sends its own
                            // message above.
                            p.sendMessage(Utils.red+Configuration.messageNoPlace);
                        }
                            
                            }
                
                }
                        
                        else
                        {
                        p.sendMessage(Utils.red+Configuration.messageNoPerm);
                        }
             }
                
            else if (s.getLine(1).equalsIgnoreCase(ChatColor.DARK_PURPLE+"[CHANGE]"))
                {
                    
                    if (p.hasPermission("eel.dispenser.change") || p.isOp())
                      {
                         if (e.getAction() == Action.RIGHT_CLICK_BLOCK)
                         {
                             
                                 int stop = 0;
                    for (int i = 0; i < Configuration.itemsId.size(); i++)
                    {
                    itemName = Material.getMaterial(Configuration.itemsId.get(i)).toString();
                    if(s.getLine(2).equalsIgnoreCase(itemName) && i < Configuration.itemsId.size()-1 && stop == 0)
                    {
                        // switch the sign to the next configured item
                        i++;
                    itemName = Material.getMaterial(Configuration.itemsId.get(i)).toString();
                    s.setLine(2, itemName);
                 s.update();
                 i--;
                 stop = 1;
                    }
                    else if(s.getLine(2).equalsIgnoreCase(itemName) && i == Configuration.itemsId.size()-1 && stop == 0)
                    {
                        itemName = Material.getMaterial(Configuration.itemsId.get(0)).toString();
                    s.setLine(2, itemName);
                 s.update();
                 stop = 1;
                    }
                    }
                             
                         }
                                
                         if (e.getAction() == Action.LEFT_CLICK_BLOCK)
                         {
                             for(int i = 0; i < Configuration.itemsId.size(); i++)
                              {
                               if(s.getLine(2).equalsIgnoreCase(Material.getMaterial(Configuration.itemsId.get(i)).toString()))
                                { 
                                 itemId = Configuration.itemsId.get(i);
                                 cost = Configuration.itemsCost.get(i);
                                }
                              }
                             
                             // The held stack is priced from both the item and the block lists, so
                             // a configured block can be changed into an item.
                             int itemInHand = p.getItemInHand().getTypeId();
                             int amountInHand = p.getItemInHand().getAmount();
                             int idInHand = 0;
                             int costInHand = 0;
                              for(int i = 0; i < Configuration.itemsId.size(); i++)
                              {
                                  if(itemInHand == (Configuration.itemsId.get(i)))
                                  {
                                      idInHand=(Configuration.itemsId.get(i));
                                      costInHand=(Configuration.itemsCost.get(i));
                                  }
                              }
                             
                              for(int i = 0; i < Configuration.blocksId.size(); i++)
                              {
                                  if(itemInHand == (Configuration.blocksId.get(i)))
                                  {
                                     idInHand=(Configuration.blocksId.get(i));
                                     costInHand=Utils.blockcost(Configuration.itemsCanBeBlock.get(i));
                                  }
                              }
                              
                              // A held id of 0 means the held item is not configured in either
                              // list.
                              if (idInHand != 0)
                              {
                                  // Free space for the target plus the held amount, since that
                                  // slot is emptied, must cover the output. The output is held
                                  // value / target cost with integer division: 10 items priced 1
                                  // into a target priced 9 gives 1, and the 1 item left over is
                                  // given back.
                                  if (((Utils.howManyItemsCanHold(p, Material.getMaterial(s.getLine(2)).getId()))+(amountInHand)) >= ((amountInHand*costInHand)/cost))
                                  {
                                      int held = p.getInventory().getHeldItemSlot();
                                      s.update();
                                      // The whole held slot is cleared before the converted items,
                                      // then the items left over, are added.
                                      p.getInventory().setItem(held, new ItemStack(Material.AIR, 1));
                                      p.getInventory().addItem(new ItemStack(Material.getMaterial(s.getLine(2)), ((amountInHand*costInHand)/cost)));
                                      // The value left over after the target's cost is turned back
                                      // into held items. For example, 7 held priced 2 into a
                                      // target priced 4 is worth 14, which gives 3 of the target,
                                      // a remainder of 2, and 1 held item back.
                                      int left = (amountInHand*costInHand)%cost/costInHand;
                                      if (left > 0) p.getInventory().addItem(new ItemStack(itemInHand, left));
                                      p.playEffect(e.getClickedBlock().getLocation(), Effect.CLICK2, 1);
                                      p.playEffect(e.getClickedBlock().getLocation(), Effect.EXTINGUISH, 1);
                                      p.playEffect(e.getClickedBlock().getLocation(), Effect.ENDER_SIGNAL, 1);
                                  }
                                  else { p.sendMessage(Utils.red+Configuration.messageNoPlace);/*Not enough empty space*/}
                                  
                              }
                              else
                              {
                                  // An unconfigured held item only plays a sound, with no message
                                  // and no change.
                                  p.playSound(p.getLocation(), Sound.BURP, 1, 1);
                              }
                         
                }
                        }
                        else
                        {
                        p.sendMessage(Utils.red+Configuration.messageNoPerm);
                        }
                    
                }
            else
            {
                // A sign with none of the three tags is passed to Checks.compareOnPlayerInteract.
                // This is reached only for signs, never for other blocks.
                Checks.compareOnPlayerInteract(p);
            }
            }
        }   
        }
        }
