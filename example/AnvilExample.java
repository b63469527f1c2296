// Plays the host's part: loads the coremod, patches the stand-in ForgeHooks with it, and answers the
// anvil event as the argument says (cancel, none or output), as another mod's listener would.
import java.io.InputStream;
import java.lang.reflect.Method;

import com.evsano.LoadingPlugin;
import net.minecraft.inventory.ContainerRepair;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;

public class AnvilExample
{
    // Passes a class's bytes through each transformer the loading plugin names, as the launcher does.
    public static byte[] transform(String name, byte[] bytes) throws Exception
    {
        for (String transformer : new LoadingPlugin().getASMTransformerClass())
        {
            bytes = ((IClassTransformer) Class.forName(transformer).newInstance()).transform(name, name, bytes);
        }
        return bytes;
    }

    public static byte[] hooksBytes() throws Exception
    {
        try (InputStream in = AnvilExample.class.getResourceAsStream("/net/minecraftforge/common/ForgeHooks.class"))
        {
            return in.readAllBytes();
        }
    }

    // Defines the patched ForgeHooks in a class loader of its own and returns its onAnvilChange.
    public static Method patchedOnAnvilChange() throws Exception
    {
        final byte[] bytes = transform("net.minecraftforge.common.ForgeHooks", hooksBytes());
        Class<?> hooks = new ClassLoader(AnvilExample.class.getClassLoader())
        {
            Class<?> define()
            {
                return defineClass(null, bytes, 0, bytes.length);
            }
        }.define();
        return hooks.getMethod("onAnvilChange", ContainerRepair.class, ItemStack.class, ItemStack.class, IInventory.class, String.class, int.class);
    }

    public static void main(String[] args) throws Exception
    {
        final String mode = args[0];
        MinecraftForge.EVENT_BUS.register(event ->
        {
            AnvilUpdateEvent anvil = (AnvilUpdateEvent) event;
            anvil.setCanceled(mode.equals("cancel"));
            if (mode.equals("output"))
            {
                // The left stack renamed, for the base cost plus a level and a material per right-hand item.
                anvil.output = new ItemStack(anvil.name, anvil.left.count);
                anvil.cost += anvil.right.count;
                anvil.materialCost = anvil.right.count;
            }
        });
        ContainerRepair container = new ContainerRepair();
        ItemStack[] slots = {new ItemStack("iron_sword", 1)};
        IInventory outputSlot = (index, stack) -> slots[index] = stack;
        Object result = patchedOnAnvilChange().invoke(null, container, new ItemStack("iron_sword", 1), new ItemStack("iron_ingot", 2), outputSlot, "Blade", 5);
        System.out.println("returned " + result + "; slot 0: " + slots[0] + "; cost: " + container.field_82854_e + "; material cost: " + container.field_82856_l);
    }
}
