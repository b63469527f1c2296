/*
 * Rewrites a class's bytes with ASM so that its onAnvilChange method gets a newly built body,
 * while every other method passes through unchanged. The new body builds an AnvilUpdateEvent from
 * the method's arguments and posts it on the Forge event bus. Depending on the result, it then
 * either sets output slot 0 to ItemStack.field_190927_a, returns early, or fills the slot from the
 * event and copies the event's two costs into ContainerRepair fields. Stack map frames are written
 * by hand because the writer only computes max stack and locals.
 */
package com.evsano;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class ForgeHooksTransform
{
    /**
     * Returns a new byte array produced by the writer after the reader has replayed the whole
     * class through the visitor chain below.
     */
    public static byte[] transform(byte[] basicClass)
    {
        final ClassReader classReader = new ClassReader(basicClass);
        // Passing the reader lets the writer copy unchanged methods without rebuilding them.
        // COMPUTE_MAXS makes it compute max stack and locals, so the zeros given to visitMaxs are
        // ignored, but it does not compute frames.
        final ClassWriter classWriter = new ClassWriter(classReader, ClassWriter.COMPUTE_MAXS);
        final ClassVisitor classVisitor = new ClassVisitor(Opcodes.ASM4, classWriter) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions)
            {
                // Matches by name only, so any method named onAnvilChange gets this same body
                // whatever its descriptor.
                if (name.equals("onAnvilChange"))
                {
                    // Emit a fresh body for onAnvilChange; the original body is dropped by returning null below.
                    MethodVisitor mv = cv.visitMethod(access, name, desc, signature, exceptions);
                    mv.visitCode();

                    Label lblStart = new Label();
                    mv.visitLabel(lblStart);

                    mv.visitTypeInsn(Opcodes.NEW, "net/minecraftforge/event/AnvilUpdateEvent");
                    mv.visitInsn(Opcodes.DUP);
                    // Argument slots follow the local table written at the end: 1 and 2 are the
                    // two stacks, 4 is the name and 5 is the int base cost, in the constructor
                    // descriptor's order.
                    mv.visitVarInsn(Opcodes.ALOAD, 1);
                    mv.visitVarInsn(Opcodes.ALOAD, 2);
                    mv.visitVarInsn(Opcodes.ALOAD, 4);
                    mv.visitVarInsn(Opcodes.ILOAD, 5);
                    mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "net/minecraftforge/event/AnvilUpdateEvent", "<init>", "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/item/ItemStack;Ljava/lang/String;I)V", false);
                    // Slot 6 is a new local holding the event, which is why its local variable
                    // entry starts at startIf rather than lblStart.
                    mv.visitVarInsn(Opcodes.ASTORE, 6);

                    Label startIf = new Label();
                    mv.visitLabel(startIf);
                    mv.visitFieldInsn(Opcodes.GETSTATIC, "net/minecraftforge/common/MinecraftForge", "EVENT_BUS", "Lnet/minecraftforge/fml/common/eventhandler/EventBus;");
                    mv.visitVarInsn(Opcodes.ALOAD, 6);
                    mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "net/minecraftforge/fml/common/eventhandler/EventBus", "post", "(Lnet/minecraftforge/fml/common/eventhandler/Event;)Z", false);

                    Label endIf = new Label();
                    // Forge's post returns true when the event was canceled. IFEQ skips this
                    // branch on false, so a canceled event puts ItemStack.field_190927_a into slot
                    // 0 of the output inventory and returns 0.
                    mv.visitJumpInsn(Opcodes.IFEQ, endIf);
                    mv.visitVarInsn(Opcodes.ALOAD, 3);
                    mv.visitInsn(Opcodes.ICONST_0);
                    mv.visitFieldInsn(Opcodes.GETSTATIC, "net/minecraft/item/ItemStack", "field_190927_a", "Lnet/minecraft/item/ItemStack;");
                    mv.visitMethodInsn(Opcodes.INVOKEINTERFACE, "net/minecraft/inventory/IInventory", "func_70299_a", "(ILnet/minecraft/item/ItemStack;)V", true);
                    mv.visitInsn(Opcodes.ICONST_0);
                    mv.visitInsn(Opcodes.IRETURN);

                    mv.visitLabel(endIf);
                    // endIf is a jump target and frames are not computed, so this frame must
                    // declare the appended event local in slot 6.
                    mv.visitFrame(Opcodes.F_APPEND, 1, new Object[] {"net/minecraftforge/event/AnvilUpdateEvent", null, null, null, null, null, null}, 0, new Object[] {null, null, null, null, null, null});

                    mv.visitVarInsn(Opcodes.ALOAD, 6);
                    mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "net/minecraftforge/event/AnvilUpdateEvent", "getOutput", "()Lnet/minecraft/item/ItemStack;", false);
                    mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "net/minecraft/item/ItemStack", "func_190926_b", "()Z", false);

                    Label endIfIf = new Label();
                    // If func_190926_b on the event's output returns true, the method returns 1 at
                    // once, leaving the output slot and the container fields untouched. Otherwise
                    // it falls through to apply the event's result.
                    mv.visitJumpInsn(Opcodes.IFEQ, endIfIf);
                    mv.visitInsn(Opcodes.ICONST_1);
                    mv.visitInsn(Opcodes.IRETURN);

                    mv.visitLabel(endIfIf);
                    // endIfIf is also a jump target, and its locals match the previous frame,
                    // hence F_SAME.
                    mv.visitFrame(Opcodes.F_SAME, 0, new Object[] {"net/minecraftforge/event/AnvilUpdateEvent", null, null, null, null, null, null}, 0, new Object[] {null, null, null, null, null, null});

                    mv.visitVarInsn(Opcodes.ALOAD, 3);
                    mv.visitInsn(Opcodes.ICONST_0);
                    mv.visitVarInsn(Opcodes.ALOAD, 6);
                    mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "net/minecraftforge/event/AnvilUpdateEvent", "getOutput", "()Lnet/minecraft/item/ItemStack;", false);
                    mv.visitMethodInsn(Opcodes.INVOKEINTERFACE, "net/minecraft/inventory/IInventory", "func_70299_a", "(ILnet/minecraft/item/ItemStack;)V", true);
                    // Copies getCost into the container's field_82854_e and then getMaterialCost
                    // into field_82856_l, after the event output has been placed in slot 0.
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    mv.visitVarInsn(Opcodes.ALOAD, 6);
                    mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "net/minecraftforge/event/AnvilUpdateEvent", "getCost", "()I", false);
                    mv.visitFieldInsn(Opcodes.PUTFIELD, "net/minecraft/inventory/ContainerRepair", "field_82854_e", "I");
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    mv.visitVarInsn(Opcodes.ALOAD, 6);
                    mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "net/minecraftforge/event/AnvilUpdateEvent", "getMaterialCost", "()I", false);
                    mv.visitFieldInsn(Opcodes.PUTFIELD, "net/minecraft/inventory/ContainerRepair", "field_82856_l", "I");
                    mv.visitInsn(Opcodes.ICONST_0);
                    mv.visitInsn(Opcodes.IRETURN);

                    // Placed after the last return so that each local variable range spans the
                    // whole emitted body.
                    Label lblEnd = new Label();
                    mv.visitLabel(lblEnd);
                    mv.visitLocalVariable("container", "Lnet/minecraft/inventory/ContainerRepair;", null, lblStart, lblEnd, 0);
                    mv.visitLocalVariable("left", "Lnet/minecraft/item/ItemStack;", null, lblStart, lblEnd, 1);
                    mv.visitLocalVariable("right", "Lnet/minecraft/item/ItemStack;", null, lblStart, lblEnd, 2);
                    mv.visitLocalVariable("outputSlot", "Lnet/minecraft/inventory/IInventory;", null, lblStart, lblEnd, 3);
                    mv.visitLocalVariable("name", "Ljava/lang/String;", null, lblStart, lblEnd, 4);
                    mv.visitLocalVariable("baseCost", "I", null, lblStart, lblEnd, 5);
                    mv.visitLocalVariable("event", "Lnet/minecraftforge/event/AnvilUpdateEvent;", null, startIf, lblEnd, 6);
                    mv.visitMaxs(0, 0);
                    mv.visitEnd();

                    // Returning null gives the reader no visitor for the original code, so that
                    // code is dropped and only the body emitted above is written.
                    return null;
                }

                // Every other method is forwarded to the writer as read.
                return cv.visitMethod(access, name, desc, signature, exceptions);
            }
        };
        // Nothing is transformed until this call drives the reader through the visitor chain into
        // the writer.
        classReader.accept(classVisitor, Opcodes.ASM4);
        return classWriter.toByteArray();
    }
}
