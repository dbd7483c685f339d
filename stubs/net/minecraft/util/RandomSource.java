// Stand-in for the host's RandomSource: a seeded random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Seeded by System.nanoTime alone; Minecraft also mixes in a per-call unique value, so equal
     * times still differ.
     */
    static RandomSource m_216327_() { return m_216335_(System.nanoTime()); }

    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override public boolean m_188499_() { return random.nextBoolean(); }
            @Override public double m_188500_() { return random.nextDouble(); }
            @Override public float m_188501_() { return random.nextFloat(); }
            @Override public int m_188503_(int bound) { return random.nextInt(bound); }
            @Override public long m_188505_() { return random.nextLong(); }
            @Override public double m_188583_() { return random.nextGaussian(); }
            @Override public void m_188584_(long s) { random.setSeed(s); }
        };
    }

    boolean m_188499_();

    double m_188500_();

    float m_188501_();

    int m_188503_(int bound);

    long m_188505_();

    double m_188583_();

    void m_188584_(long seed);
}
