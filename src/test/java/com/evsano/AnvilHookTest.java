package com.evsano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import net.minecraft.inventory.ContainerRepair;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import org.junit.BeforeClass;
import org.junit.Test;

// Runs the patched anvil hook through the coremod's parts, loaded by the example as the host loads them.
public class AnvilHookTest
{
    // What the one listener on the event bus does with the next anvil event.
    private static Consumer<AnvilUpdateEvent> answer;

    private final ContainerRepair container = new ContainerRepair();
    private final ItemStack[] slots = {new ItemStack("iron_sword", 1)};

    @BeforeClass
    public static void listen()
    {
        MinecraftForge.EVENT_BUS.register(event -> answer.accept((AnvilUpdateEvent) event));
    }

    private static Method example(String name, Class<?>... parameterTypes) throws Exception
    {
        return Class.forName("AnvilExample").getMethod(name, parameterTypes);
    }

    // Calls the patched onAnvilChange once, with the listener answering as given.
    private boolean change(Consumer<AnvilUpdateEvent> listener) throws Exception
    {
        answer = listener;
        Method hook = (Method) example("patchedOnAnvilChange").invoke(null);
        IInventory outputSlot = (index, stack) -> slots[index] = stack;
        return (Boolean) hook.invoke(null, container, new ItemStack("iron_sword", 1), new ItemStack("iron_ingot", 2), outputSlot, "Blade", 5);
    }

    @Test
    public void outputGoesToSlotWithItsCosts() throws Exception
    {
        assertFalse(change(event ->
        {
            event.setOutput(new ItemStack(event.getName(), event.getLeft().count));
            event.setCost(event.getCost() + event.getRight().count);
            event.setMaterialCost(event.getRight().count);
        }));
        assertEquals("1x Blade", slots[0].toString());
        assertEquals(7, container.field_82854_e);
        assertEquals(2, container.field_82856_l);
    }

    @Test
    public void cancelledEmptiesSlotAndNoOutputWritesNothing() throws Exception
    {
        assertFalse(change(event -> event.setCanceled(true)));
        assertSame(ItemStack.field_190927_a, slots[0]);

        ItemStack old = slots[0] = new ItemStack("iron_sword", 1);
        assertTrue(change(event -> event.setCost(9)));
        assertSame(old, slots[0]);
        assertEquals(0, container.field_82854_e);
        assertEquals(0, container.field_82856_l);
    }

    @Test
    public void otherClassPassesUnchanged() throws Exception
    {
        byte[] bytes = (byte[]) example("hooksBytes").invoke(null);
        assertArrayEquals(bytes, (byte[]) example("transform", String.class, byte[].class).invoke(null, "net.minecraftforge.common.Other", bytes));
    }
}
