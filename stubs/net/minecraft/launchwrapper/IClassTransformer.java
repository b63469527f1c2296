// Stand-in for the game launcher's class transformer type: the launcher passes each class it loads through these.
package net.minecraft.launchwrapper;

public interface IClassTransformer
{
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
