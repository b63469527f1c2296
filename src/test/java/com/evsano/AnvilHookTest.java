/*
 * Checks the anvil hook after patching: each test swaps in what the single bus listener does,
 * calls the patched onAnvilChange through the example's host code, then reads the returned flag,
 * the output slot and the container's two costs. The listener goes on the static bus once, so only
 * the static answer field changes between calls.
 */
package com.evsano;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import net.minecraft.inventory.ContainerRepair;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import org.junit.BeforeClass;
import org.junit.Test;

// Runs the anvil hook as patched through LoadingPlugin and ClassTransformer by the example's host code.
public class AnvilHookTest
{
    // What the one listener on the event bus does with the next anvil event.
    private static Consumer<AnvilUpdateEvent> answer;

    private final ContainerRepair container = new ContainerRepair();
    private final ItemStack[] slots = {new ItemStack("iron_sword", 1)};

    @BeforeClass
    public static void listen()
    {
        // Registered once per class, since the bus keeps every listener and never drops them.
        MinecraftForge.EVENT_BUS.register(event -> answer.accept((AnvilUpdateEvent) event));
    }

    private static Method example(String name, Class<?>... parameterTypes) throws Exception
    {
        // AnvilExample sits in the unnamed package, which a named package cannot import, so it is
        // reached by reflection.
        return Class.forName("AnvilExample").getMethod(name, parameterTypes);
    }

    private boolean change(Consumer<AnvilUpdateEvent> listener) throws Exception
    {
        answer = listener;
        IInventory outputSlot = (index, stack) -> slots[index] = stack;
        // Each call re-patches ForgeHooks in a fresh class loader and passes base cost 5 with two
        // iron ingots.
        return (Boolean) ((Method) example("patchedOnAnvilChange").invoke(null)).invoke(null, container, new ItemStack("iron_sword", 1), new ItemStack("iron_ingot", 2), outputSlot, "Blade", 5);
    }

    @Test
    public void outputGoesToSlotWithItsCosts() throws Exception
    {
        assertFalse(change(event ->
        {
            event.output = new ItemStack(event.name, event.left.count);
            event.cost += event.right.count;
            event.materialCost = 3;
        }));
        assertEquals("1x Blade", slots[0].toString());
        // Base cost 5 plus the right stack's count 2 gives 7.
        assertEquals(7, container.field_82854_e);
        assertEquals(3, container.field_82856_l);
    }

    @Test
    public void cancelledEmptiesSlotAndNoOutputWritesNothing() throws Exception
    {
        assertFalse(change(event -> event.setCanceled(true)));
        assertSame(ItemStack.field_190927_a, slots[0]);

        ItemStack old = slots[0] = new ItemStack("iron_sword", 1);
        // A listener that changes the cost but sets no output leaves the hook returning true, the
        // slot untouched and the container cost at 0.
        assertTrue(change(event -> event.cost = 9));
        assertSame(old, slots[0]);
        assertEquals(0, container.field_82854_e);
    }

    @Test
    public void otherClassPassesUnchanged() throws Exception
    {
        byte[] bytes = (byte[]) example("hooksBytes").invoke(null);
        // Any class name but ForgeHooks must get back the same bytes.
        assertArrayEquals(bytes, (byte[]) example("transform", String.class, byte[].class).invoke(null, "net.minecraftforge.common.Other", bytes));
    }
}
