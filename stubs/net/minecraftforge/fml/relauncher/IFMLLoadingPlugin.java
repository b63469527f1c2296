// Stand-in for the mod loader's coremod entry point type: the members the loader calls.
package net.minecraftforge.fml.relauncher;

import java.util.Map;

public interface IFMLLoadingPlugin
{
    String[] getASMTransformerClass();

    String getModContainerClass();

    String getSetupClass();

    void injectData(Map<String, Object> data);

    String getAccessTransformerClass();
}
