// Stand-in for the game's inventory type: setting a slot.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IInventory
{
    void func_70299_a(int index, ItemStack stack);
}
