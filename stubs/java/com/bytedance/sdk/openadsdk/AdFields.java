// Stand-in for the Pangle ad SDK (not served): the internal fields of its ad objects (see AdNode),
// declared four classes above each object's own class, where ReflectAdData reads them; the other
// adapters walk the levels.
package com.bytedance.sdk.openadsdk;

public class AdFields {
    Object a, b, c, d, e, f, m, o, s, u, bc;

    public static class AdFields3 extends AdFields {
    }

    public static class AdFields2 extends AdFields3 {
    }
}
