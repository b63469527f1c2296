package com.evsano;

import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

// The coremod's entry point, named by the FMLCorePlugin line of the jar's manifest.
public class LoadingPlugin implements IFMLLoadingPlugin
{
    // Names the transformer the launcher passes each loaded class through.
    @Override
    public String[] getASMTransformerClass()
    {
        return new String[] {ClassTransformer.class.getName()};
    }

    @Override
    public String getModContainerClass()
    {
        return null;
    }

    @Override
    public String getSetupClass()
    {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data)
    {
    }

    @Override
    public String getAccessTransformerClass()
    {
        return null;
    }
}
