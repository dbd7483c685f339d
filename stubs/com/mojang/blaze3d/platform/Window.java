// Stand-in for the host's Window: a real GLFW window (no GL context) when a display is there, so
// title, position and maximize act on it; without a display the handle is 0.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window {
    private final long handle;
    private final int width;
    private final int height;
    private String title = "Minecraft 1.20.1";

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        long h = 0L;
        if (System.getenv("DISPLAY") != null && GLFW.glfwInit()) {
            GLFW.glfwDefaultWindowHints();
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_TRUE);
            h = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        }
        this.handle = h;
    }

    public long m_85439_() { return handle; }

    public void m_85422_(String title) {
        this.title = title;
        if (handle != 0L) GLFW.glfwSetWindowTitle(handle, title);
    }

    public String title() { return title; }

    public int m_85445_() { return width / 2; }

    public int m_85446_() { return height / 2; }

    public void close() {
        if (handle != 0L) {
            GLFW.glfwDestroyWindow(handle);
            GLFW.glfwPollEvents();
        }
    }
}
