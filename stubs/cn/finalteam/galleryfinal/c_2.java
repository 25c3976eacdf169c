// Stand-in for GalleryFinal's shortened FunctionConfig (cn.finalteam.galleryfinal.c_2): keeps the
// six switches its builder b is given (v, w, x, y, z, t); q() builds it.
package cn.finalteam.galleryfinal;

public class c_2 {
    public final boolean v, w, x, y, z, t;

    c_2(b b) {
        v = b.v;
        w = b.w;
        x = b.x;
        y = b.y;
        z = b.z;
        t = b.t;
    }

    public static class b {
        private boolean v, w, x, y, z, t;

        public b v(boolean on) { v = on; return this; }

        public b w(boolean on) { w = on; return this; }

        public b x(boolean on) { x = on; return this; }

        public b y(boolean on) { y = on; return this; }

        public b z(boolean on) { z = on; return this; }

        public b t(boolean on) { t = on; return this; }

        public c_2 q() {
            return new c_2(this);
        }
    }
}
