// Stands in for the host platform's class.
package kd.bos.form.events;

public class HyperLinkClickArgs {
    private final HyperLinkClickEvent hyperLinkClickEvent;

    public HyperLinkClickArgs(HyperLinkClickEvent hyperLinkClickEvent) { this.hyperLinkClickEvent = hyperLinkClickEvent; }
    public HyperLinkClickEvent getHyperLinkClickEvent() { return hyperLinkClickEvent; }
    /**
     * Ignores the flag, unlike the platform, where cancelling stops the clicked row's bill from
     * opening.
     */
    public void setCancel(boolean cancel) {}
}
