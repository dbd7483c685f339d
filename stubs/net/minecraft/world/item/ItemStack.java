// Stand-in for the host's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = item == null ? 0 : count;
    }

    public Item m_41720_() { return item; }

    public int m_41613_() { return count; }

    public boolean m_41619_() { return item == null || count <= 0; }

    public void m_41774_(int n) { if (this != f_41583_) count -= n; }
}
