/* Stand-in for the RichUtils library (not served by any registry): a callback with two arguments. */
package pyxis.uzuki.live.richutilskt.impl;

public interface F2<A, B> {
    void invoke(A a, B b);
}
