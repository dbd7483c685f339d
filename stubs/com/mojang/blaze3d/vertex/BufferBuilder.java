// Stand-in for the host's BufferBuilder: keeps the vertices given since begin (x, y, z and the
// overlay coordinate); draws nothing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final List<double[]> vertices = new ArrayList<>();
    private double[] current;
    private boolean building;
    private VertexFormat.Mode mode;
    private int ended;
    /** Stand-in: vertices handed over by every end(), in order. */
    public final List<double[]> drawn = new ArrayList<>();

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        this.building = true;
        this.mode = mode;
        vertices.clear();
    }

    public boolean m_85732_() { return building; }

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        current = new double[] {x, y, z, 0};
        return this;
    }

    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

    @Override public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override public VertexConsumer m_86008_(int overlay) {
        current[3] = overlay;
        return this;
    }

    @Override public VertexConsumer m_85969_(int light) { return this; }

    @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    @Override public void m_5752_() {
        if (current == null) throw new IllegalStateException("Not filled all elements of the vertex");
        vertices.add(current);
        current = null;
    }

    /** Stand-in: ends the batch; its vertices count as drawn. */
    public List<double[]> end() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        ended++;
        drawn.addAll(vertices);
        return List.copyOf(vertices);
    }

    public VertexFormat.Mode mode() { return mode; }

    public int batches() { return ended; }
}
