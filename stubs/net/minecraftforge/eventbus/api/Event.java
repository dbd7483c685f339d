// Stand-in for Forge's Event: the result a listener can set.
package net.minecraftforge.eventbus.api;

public class Event {
    private Result result = Result.DEFAULT;

    public Result getResult() { return result; }

    public void setResult(Result v) { this.result = v; }

    public enum Result { DENY, DEFAULT, ALLOW }
}
