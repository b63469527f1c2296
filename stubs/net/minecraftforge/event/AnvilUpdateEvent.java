// Stand-in for the mod loader's anvil event: the inputs, and the output and costs a listener sets.
package net.minecraftforge.event;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.eventhandler.Event;

public class AnvilUpdateEvent extends Event
{
    private final ItemStack left;
    private final ItemStack right;
    private final String name;
    private int cost;
    private int materialCost;
    private ItemStack output = ItemStack.field_190927_a;

    public AnvilUpdateEvent(ItemStack left, ItemStack right, String name, int cost)
    {
        this.left = left;
        this.right = right;
        this.name = name;
        this.cost = cost;
    }

    public ItemStack getLeft()
    {
        return left;
    }

    public ItemStack getRight()
    {
        return right;
    }

    public String getName()
    {
        return name;
    }

    public ItemStack getOutput()
    {
        return output;
    }

    public void setOutput(ItemStack output)
    {
        this.output = output;
    }

    public int getCost()
    {
        return cost;
    }

    public void setCost(int cost)
    {
        this.cost = cost;
    }

    public int getMaterialCost()
    {
        return materialCost;
    }

    public void setMaterialCost(int materialCost)
    {
        this.materialCost = materialCost;
    }
}
