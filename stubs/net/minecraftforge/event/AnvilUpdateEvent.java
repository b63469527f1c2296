// Stand-in for the mod loader's anvil event: the inputs, and the output and costs a listener sets.
package net.minecraftforge.event;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.eventhandler.Event;

public class AnvilUpdateEvent extends Event
{
    public final ItemStack left;
    public final ItemStack right;
    public final String name;
    public int cost;
    public int materialCost;
    public ItemStack output = ItemStack.field_190927_a;

    public AnvilUpdateEvent(ItemStack left, ItemStack right, String name, int cost)
    {
        this.left = left;
        this.right = right;
        this.name = name;
        this.cost = cost;
    }

    public ItemStack getOutput()
    {
        return output;
    }

    public int getCost()
    {
        return cost;
    }

    public int getMaterialCost()
    {
        return materialCost;
    }
}
