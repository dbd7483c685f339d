// Stand-in for Forge's Event: cancel flag and result.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCancelable() { return false; }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean v) { this.canceled = v; }

    public Result getResult() { return result; }

    public void setResult(Result v) { this.result = v; }

    public enum Result { DENY, DEFAULT, ALLOW }
}
