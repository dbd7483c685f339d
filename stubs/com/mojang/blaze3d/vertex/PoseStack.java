// Stand-in for the host's PoseStack: a stack of transforms, on JOML.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85836_() {
        Pose top = stack.getLast();
        stack.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.removeLast();
    }

    public boolean m_85851_() { return stack.size() == 1; }

    public int depth() { return stack.size(); }

    public Pose m_85850_() { return stack.getLast(); }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    public void m_252880_(float x, float y, float z) { stack.getLast().pose.translate(x, y, z); }

    public void m_85841_(float x, float y, float z) {
        stack.getLast().pose.scale(x, y, z);
        // The normal matrix is scaled by the same factors here; the real PoseStack leaves it alone
        // for equal positive factors and otherwise scales it by the inverse factors, renormalized.
        stack.getLast().normal.scale(x, y, z);
    }

    public void m_252781_(Quaternionf q) {
        stack.getLast().pose.rotate(q);
        stack.getLast().normal.rotate(q);
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() { return pose; }
    }
}
