/*
 * A consumable item that returns its user to the overworld, but only from one of four mod
 * dimensions. On the server the use handler compares the current dimension key with the bedrock
 * void, world real, prison and wasteland keys. Outside them it sends a message and keeps the item;
 * inside it calls BossVoidDimension.sendToOverworld, removes one item from the held stack and
 * reports success.
 */
package com.selnenix.nomoon;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

// ============================================================
// ITEM — SoulShardItem
// Al usarlo desde el Wasteland/World Real/prison/Bedrock Void → vuelves al overworld
// Al usarlo fuera de esas dimensiones → nada (mensaje de "no tiene poder aquí")
// ============================================================

public final class SoulShardItem extends Item {

    public SoulShardItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The client, a non-server player or a non-server level all return the held stack
        // unchanged, so the teleport and consumption happen only on the server.
        if (level.f_46443_) return InteractionResultHolder.m_19098_(player.m_21120_(hand));

        if (!(player instanceof ServerPlayer sp)) return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        if (!(level instanceof ServerLevel sl))   return InteractionResultHolder.m_19098_(player.m_21120_(hand));

        // Solo funciona si estás en una dimensión de No Moon
        boolean inModDim =
                sl.m_46472_().equals(BossVoidDimension.BEDROCK_VOID_KEY)
                        || sl.m_46472_().equals(WorldRealDimension.WORLD_REAL_KEY)
                        || sl.m_46472_().equals(PrisonDimension.PRISON_KEY)
                        || sl.m_46472_().equals(WastelandDimension.WASTELAND_KEY);

        if (!inModDim) {
            sp.m_213846_(Component.m_237113_("§7Este fragmento no tiene poder aqui."));
            // The shard is not consumed when used outside the four dimensions.
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }

        // Teleportar al overworld
        BossVoidDimension.sendToOverworld(sp);
        // The stack is shrunk after the teleport call, so a stack of 3 leaves 2.
        player.m_21120_(hand).m_41774_(1);
        sp.m_213846_(Component.m_237113_("§6El fragmento te guia de vuelta..."));
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }

    @Override
    public void m_7373_(ItemStack stack, @javax.annotation.Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Fixed lines, the same for every stack and level.
        tooltip.add(Component.m_237113_("§8§oFragmento de un alma perdida."));
        tooltip.add(Component.m_237113_("§7Clic derecho para volver al overworld."));
    }
}
