/* Stand-in for the RichUtils library (not served by any registry): a callback with no argument. */
package pyxis.uzuki.live.richutilskt.impl;

public interface F0 {
    void invoke();
}
