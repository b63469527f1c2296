// Stand-in for the game's item stack: an item name and a count.
package net.minecraft.item;

public class ItemStack
{
    // The empty stack.
    public static final ItemStack field_190927_a = new ItemStack("air", 0);

    public final String item;
    public final int count;

    public ItemStack(String item, int count)
    {
        this.item = item;
        this.count = count;
    }

    // Whether the stack is empty.
    public boolean func_190926_b()
    {
        return count <= 0;
    }

    @Override
    public String toString()
    {
        return count + "x " + item;
    }
}
