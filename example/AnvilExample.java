// Plays the host's part: the loader creates the coremod's loading plugin and the transformers it
// names, the launcher passes the stand-in ForgeHooks through them, and another mod's listener
// answers the anvil event as the argument says: cancel, none or output.
import java.io.InputStream;
import java.lang.reflect.Method;

import com.evsano.LoadingPlugin;
import net.minecraft.inventory.ContainerRepair;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;

public class AnvilExample
{
    // Passes a class's bytes through each transformer the loading plugin names, as the launcher does.
    public static byte[] transform(String name, byte[] bytes) throws Exception
    {
        for (String transformerName : new LoadingPlugin().getASMTransformerClass())
        {
            IClassTransformer transformer = (IClassTransformer) Class.forName(transformerName).getDeclaredConstructor().newInstance();
            bytes = transformer.transform(name, name, bytes);
        }
        return bytes;
    }

    // The stand-in ForgeHooks's bytes, as the launcher reads them.
    public static byte[] hooksBytes() throws Exception
    {
        try (InputStream in = AnvilExample.class.getResourceAsStream("/net/minecraftforge/common/ForgeHooks.class"))
        {
            return in.readAllBytes();
        }
    }

    // Defines the transformed ForgeHooks in a class loader of its own and returns its onAnvilChange.
    public static Method patchedOnAnvilChange() throws Exception
    {
        final String name = ForgeHooks.class.getName();
        final byte[] bytes = transform(name, hooksBytes());
        Class<?> hooks = new ClassLoader(AnvilExample.class.getClassLoader())
        {
            Class<?> define()
            {
                return defineClass(name, bytes, 0, bytes.length);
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
            if (mode.equals("cancel"))
            {
                anvil.setCanceled(true);
            }
            else if (mode.equals("output"))
            {
                // The left stack renamed, for the base cost plus a level and a material per right-hand item.
                anvil.setOutput(new ItemStack(anvil.getName(), anvil.getLeft().count));
                anvil.setCost(anvil.getCost() + anvil.getRight().count);
                anvil.setMaterialCost(anvil.getRight().count);
            }
        });
        ContainerRepair container = new ContainerRepair();
        ItemStack[] slots = {new ItemStack("iron_sword", 1)};
        IInventory outputSlot = (index, stack) -> slots[index] = stack;
        Object result = patchedOnAnvilChange().invoke(null, container, new ItemStack("iron_sword", 1), new ItemStack("iron_ingot", 2), outputSlot, "Blade", 5);
        System.out.println("onAnvilChange returned " + result + "; slot 0: " + slots[0] + "; cost: " + container.field_82854_e + "; material cost: " + container.field_82856_l);
    }
}
