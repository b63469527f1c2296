// Stand-in for the mod loader's hooks class: a plain anvil hook, whose body the coremod replaces.
package net.minecraftforge.common;

import net.minecraft.inventory.ContainerRepair;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class ForgeHooks
{
    public static boolean onAnvilChange(ContainerRepair container, ItemStack left, ItemStack right, IInventory outputSlot, String name, int baseCost)
    {
        return true;
    }
}
