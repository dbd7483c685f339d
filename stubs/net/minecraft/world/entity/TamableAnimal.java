// Stand-in for the host's TamableAnimal: an animal that can be tamed.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Animal {
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() { return tame; }

    public void m_7105_(boolean tame) { this.tame = tame; }

    /** Whether it is tamed is saved with the animal, as the host does. */
    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) { super.m_7380_(tag); tag.m_128379_("Tame", tame); }

    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) { super.m_7378_(tag); tame = tag.m_128471_("Tame"); }
}
