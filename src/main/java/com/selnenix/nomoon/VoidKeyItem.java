/*
 * A consumable key that sends its user to the boss void. On the server a ServerPlayer is passed to
 * BossVoidDimension.sendToBossVoid, one item is removed from the held stack and a message is sent;
 * in any other case the stack is returned unchanged.
 */
package com.selnenix.nomoon;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

// ============================================================
// ITEM — VoidKeyItem
// Al usarlo → teleporta al Bedrock Void y se consume
// ============================================================

public final class VoidKeyItem extends Item {

    public VoidKeyItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.f_46443_) return InteractionResultHolder.m_19098_(player.m_21120_(hand));

        if (player instanceof ServerPlayer sp) {
            // There is no dimension check, unlike the shard, so the key is used and consumed from
            // any dimension.
            BossVoidDimension.sendToBossVoid(sp);
            player.m_21120_(hand).m_41774_(1);
            sp.m_213846_(Component.m_237113_("§4§oLa llave vibra... y desapareces."));
            return InteractionResultHolder.m_19090_(player.m_21120_(hand));
        }
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    @Override
    public void m_7373_(ItemStack stack, @javax.annotation.Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Fixed lines, the same for every stack and level.
        tooltip.add(Component.m_237113_("§8§oUna llave hacia el vacío."));
        tooltip.add(Component.m_237113_("§7Clic derecho para entrar al Bedrock Void."));
        tooltip.add(Component.m_237113_("§4§o¡Cuidado! El boss te espera."));
    }
}
