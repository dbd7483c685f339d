/*
 * Runs a monster that at first passes for a harmless wanderer posting fake player chat, then turns
 * on the first player who comes within six blocks or hits it. Server-side ticking branches on the
 * synced REVEALED flag: tickDisguised wanders, chats and watches for players, and tickRevealed
 * chases, attacks, breaks blocks ahead and plays sounds. Three countdown fields drop at the top of
 * each tick while despawnTimer counts up inside the chase. reveal is the one switch between the
 * modes, and the save and load methods carry the disguise, reveal state and fake name across
 * reloads.
 */
package com.selnenix.nomoon;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class MimicEntity extends Monster {

    /**
     * These two values live in synced entity data because MimicRenderer reads them through
     * getDisguise and isRevealed to choose a body; a DISGUISE of 0 means the villager look there.
     */
    private static final EntityDataAccessor<Integer> DISGUISE = SynchedEntityData.m_135353_(MimicEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> REVEALED = SynchedEntityData.m_135353_(MimicEntity.class, EntityDataSerializers.f_135035_);

    private static final String[] FAKE_NAMES = {
        "Steve", "Alex", "Notch", "Herobrine", "Player_404"
    };

    private static final String[] FAKE_CHAT = {
        "hola", "alguien esta ahi?", "...", "por que corres",
        "espera", "no te vayas", "jugamos?", "01001110 01101111"
    };

    /**
     * Squared thresholds compare directly with m_20280_ results: 6 becomes 36, 2.2 becomes 4.84
     * and 20 becomes 400.
     */
    private static final double REVEAL_DIST_SQ  = 6.0 * 6.0;
    private static final double ATTACK_DIST_SQ  = 2.2 * 2.2;
    private static final double DESPAWN_DIST_SQ = 20.0 * 20.0;
    private static final int    ATTACK_COOLDOWN = 15;
    private static final int    DESPAWN_TICKS   = 600; // 30 seconds
    private static final int    CHAT_INTERVAL   = 160; // base fake chat delay, ~8 seconds
    private static final int    SOUND_INTERVAL  = 60;  // base scary sound delay, ~3 seconds

    /**
     * The attack, chat and sound timers run down to zero and are re-armed when their action fires,
     * while despawnTimer counts up and resets only while the target stays within 20 blocks.
     */
    private int attackTimer   = 0;
    private int despawnTimer  = 0;
    private int chatTimer     = 0;
    private int soundTimer    = 0;
    /**
     * This is the sender name shown in fake chat, and it stays Steve unless assignFakeName or a
     * saved FakeName tag replaces it.
     */
    private String fakeName   = "Steve";

    public MimicEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 15;
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // f_22279_ starts at 0.22 here, and both reveal and the load path raise the same attribute
        // to 0.52 for the chase.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 35.0).m_22268_(Attributes.f_22279_, 0.22)
                .m_22268_(Attributes.f_22281_, 7.0).m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(Attributes.f_22278_, 0.5);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DISGUISE, 0);
        this.f_19804_.m_135372_(REVEALED, false);
    }

    public int getDisguise()   { return this.f_19804_.m_135370_(DISGUISE); }
    public boolean isRevealed() { return this.f_19804_.m_135370_(REVEALED); }
    public void setDisguise(int d) { this.f_19804_.m_135381_(DISGUISE, d); }
    private void setRevealed(boolean r) { this.f_19804_.m_135381_(REVEALED, r); }

    protected void m_8099_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Together with the ServerLevel pattern check below, this limits timers and behaviour to a
        // ServerLevel.
        if (m_9236_().f_46443_) return;
        if (!(m_9236_() instanceof ServerLevel sl)) return;

        if (attackTimer > 0) { --attackTimer; }
        if (chatTimer > 0)   { --chatTimer; }
        if (soundTimer > 0)  { --soundTimer; }

        if (!isRevealed()) { tickDisguised(sl); } else { tickRevealed(sl); }
    }

    private void tickDisguised(ServerLevel sl) {
        // wander around the current position
        if (m_21573_().m_26571_()) {
            RandomSource rng = sl.f_46441_;
            // Each offset is (random - 0.5) * 12, so a draw of 0.9 gives +4.8 and a draw of 0.1
            // gives -4.8, which keeps wander targets near the current spot at the same height.
            m_21573_().m_26519_(
                m_20185_() + (rng.m_188500_() - 0.5) * 12,
                m_20186_(),
                m_20189_() + (rng.m_188500_() - 0.5) * 12, 0.5);
        }

        // fake chat messages to lure players
        if (chatTimer == 0) {
            // The delay is the 160-tick base plus a random extra of 0 to 159, so the next message
            // comes 160 to 319 ticks later.
            chatTimer = CHAT_INTERVAL + sl.f_46441_.m_188503_(CHAT_INTERVAL);
            sendFakeChat(sl);
        }

        // reveal when player gets close
        List<Player> nearby = sl.m_6443_(Player.class,
                m_20191_().m_82400_(6.0), p -> !p.m_5833_() && p.m_6084_());
        // The search box is a cube grown by 6, and its corners reach farther than 6 blocks, so
        // each player is also checked against REVEAL_DIST_SQ; the return ends the tick after the
        // first reveal.
        for (Player p : nearby) {
            if (m_20280_(p) <= REVEAL_DIST_SQ) { reveal(p); return; }
        }
    }

    private void tickRevealed(ServerLevel sl) {
        LivingEntity target = m_5448_();
        // With no live target, the nearest player within 48 becomes the target. If there is none,
        // the shared despawnTimer climbs and m_146870_ removes the mimic at 101 counted from zero,
        // far sooner than the 600 below, and the count carries over into that check.
        if (target == null || !target.m_6084_()) {
            Player nearest = sl.m_45930_(this, 48.0);
            if (nearest != null) { m_6710_(nearest); }
            else { if (++despawnTimer > 100) { m_146870_(); return; } }
            return;
        }

        // despawn if player runs too far
        if (m_20280_(target) > DESPAWN_DIST_SQ) {
            // For example, a target 25 blocks away gives 625 > 400, so the counter rises each tick
            // and the mimic goes on the 601st tick in a row; coming back within 20 blocks resets
            // it to zero.
            if (++despawnTimer > DESPAWN_TICKS) { m_146870_(); return; }
        } else { despawnTimer = 0; }

        // face and chase (faster than normal)
        m_21563_().m_24960_(target, 30f, 30f);
        m_21573_().m_5624_(target, 1.8);

        // attack
        if (m_20280_(target) <= ATTACK_DIST_SQ && attackTimer == 0) {
            m_7327_(target);
            // Setting the cooldown here also holds off breakBlocksInPath for the same 15 ticks,
            // because that call runs only while attackTimer is 0.
            attackTimer = ATTACK_COOLDOWN;
        }

        // break blocks in path
        if (attackTimer == 0) breakBlocksInPath(sl, target);

        // scary sounds during the chase
        if (soundTimer == 0) {
            soundTimer = SOUND_INTERVAL + sl.f_46441_.m_188503_(SOUND_INTERVAL);
            playScarySounds(sl);
        }
    }

    private void reveal(Player player) {
        // REVEALED is set first, so the next tick takes the chase branch and m_6469_ stops
        // cancelling hits; the 0.52 speed is applied only if the attribute map has f_22279_.
        setRevealed(true);
        m_6710_(player);
        m_21573_().m_26573_();
        if (m_21204_().m_22171_(Attributes.f_22279_))
            m_21051_(Attributes.f_22279_).m_22100_(0.52);
        if (m_9236_() instanceof ServerLevel sl) {
            // reveal sound
            sl.m_5594_(null, m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 2.0f, 0.4f + sl.f_46441_.m_188501_() * 0.2f);
        }
        if (player instanceof ServerPlayer sp) {
            // one of four lines picked at random per reveal
            String[] keys = {"nomoon.mimic.found","nomoon.mimic.notreal","nomoon.mimic.tricked","nomoon.mimic.late"};
            sp.m_213846_(Component.m_237115_(keys[m_9236_().f_46441_.m_188503_(keys.length)]));
        }
    }

    private void breakBlocksInPath(ServerLevel sl, LivingEntity target) {
        BlockPos myPos = m_20183_(); BlockPos tPos = target.m_20183_();
        // signum reduces each axis to -1, 0 or 1, so a target at x +5 and z -3 gives dx 1 and dz
        // -1, a diagonal step.
        int dx = Integer.signum(tPos.m_123341_() - myPos.m_123341_());
        int dz = Integer.signum(tPos.m_123343_() - myPos.m_123343_());
        // Two steps ahead across three heights, from the feet up to two above, makes six
        // positions. Any state that fails m_60795_, is not Blocks.f_50752_ and has a non-negative
        // m_60800_ value is removed through m_46961_.
        for (int step = 1; step <= 2; ++step) {
            for (int dy = 0; dy <= 2; ++dy) {
                BlockPos check = myPos.m_7918_(dx * step, dy, dz * step);
                BlockState state = sl.m_8055_(check);
                if (!state.m_60795_() && !state.m_60713_(Blocks.f_50752_) && state.m_60800_(sl, check) >= 0f)
                    sl.m_46961_(check, false);
            }
        }
    }

    private void sendFakeChat(ServerLevel sl) {
        if (sl.m_6907_().isEmpty()) return;
        // One line is drawn per call, and every player in range gets the same one.
        String msg = FAKE_CHAT[sl.f_46441_.m_188503_(FAKE_CHAT.length)];
        // send to every player within 60 blocks
        for (ServerPlayer sp : sl.m_6907_()) {
            if (m_20280_(sp) < 60 * 60) {
                // fake message appears as if from another player
                sp.m_213846_(Component.m_237113_("§7<§f" + fakeName + "§7> §f" + msg));
            }
        }
    }

    private void playScarySounds(ServerLevel sl) {
        // randomly choose a horror sound
        SoundEvent sound = switch (sl.f_46441_.m_188503_(5)) {
            case 0 -> SoundEvents.f_11851_;
            case 1 -> SoundEvents.f_215762_;
            case 2 -> SoundEvents.f_11689_.m_203334_();
            case 3 -> SoundEvents.f_11852_;
            default-> SoundEvents.f_11894_;
        };
        sl.m_5594_(null, m_20183_(), sound, SoundSource.HOSTILE, 1.5f, 0.3f + sl.f_46441_.m_188501_() * 0.4f);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While disguised, a hit whose m_7639_ is a Player reveals the mimic and returns false
        // without calling super, so that first hit does no damage; later hits reach super.
        if (!isRevealed() && source.m_7639_() instanceof Player p) { reveal(p); return false; }
        return super.m_6469_(source, amount);
    }

    @Override public boolean m_6094_() { return false; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Disguise", getDisguise());
        tag.m_128379_("Revealed", isRevealed());
        tag.m_128359_("FakeName", fakeName);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setDisguise(tag.m_128451_("Disguise"));
        setRevealed(tag.m_128471_("Revealed"));
        // Falls back to Steve when the tag has no FakeName entry.
        fakeName = tag.m_128441_("FakeName") ? tag.m_128461_("FakeName") : "Steve";
        // Loading does not pass through reveal, so a revealed mimic loaded from a save gets its
        // 0.52 chase speed set here.
        if (isRevealed() && m_21204_().m_22171_(Attributes.f_22279_))
            m_21051_(Attributes.f_22279_).m_22100_(0.52);
    }

    public void assignFakeName(RandomSource rng) {
        fakeName = FAKE_NAMES[rng.m_188503_(FAKE_NAMES.length)];
    }
}
