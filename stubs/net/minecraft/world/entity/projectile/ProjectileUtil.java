// Stand-in for the host's ProjectileUtil: what a projectile meets along its next move.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import java.util.Optional;
import java.util.function.Predicate;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    public static HitResult m_278158_(Entity projectile, Predicate<Entity> canHit) {
        Vec3 from = projectile.m_20182_();
        Vec3 motion = projectile.m_20184_();
        Vec3 to = from.m_82549_(motion);
        // Blocks first: the first solid block along the segment shortens it.
        HitResult result = BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
        // Samples the path at about four points per block and names the UP face for every block
        // hit, unlike the game's lookup, which traces the exact faces the segment crosses.
        int steps = Math.max(1, (int) Math.ceil(motion.m_82553_() * 4));
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.m_82549_(motion.m_82490_(i / (double) steps));
            BlockPos bp = BlockPos.m_274446_(p);
            if (!projectile.m_9236_().m_8055_(bp).m_60795_()) {
                to = p;
                result = new BlockHitResult(p, Direction.UP, bp, false);
                break;
            }
        }
        double best = Double.MAX_VALUE;
        for (Entity e : projectile.m_9236_().m_6443_(Entity.class, projectile.m_20191_().m_82369_(motion).m_82400_(1.0), e -> e != projectile && canHit.test(e))) {
            Optional<Vec3> at = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (at.isPresent() && from.m_82557_(at.get()) < best) {
                best = from.m_82557_(at.get());
                result = new EntityHitResult(e, at.get());
            }
        }
        return result;
    }
}
