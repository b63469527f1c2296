// Stand-in for the game's anvil container: its two costs.
package net.minecraft.inventory;

public class ContainerRepair
{
    // The cost in levels.
    public int field_82854_e;
    // The number of right-hand items used.
    public int field_82856_l;
}
