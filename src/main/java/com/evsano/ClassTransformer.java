package com.evsano;

import net.minecraft.launchwrapper.IClassTransformer;

public class ClassTransformer implements IClassTransformer
{
    // Rewrites the loader's ForgeHooks; every other class comes back as it was.
    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass)
    {
        if (transformedName.equals("net.minecraftforge.common.ForgeHooks"))
        {
            return ForgeHooksTransform.transform(basicClass);
        }
        return basicClass;
    }
}
