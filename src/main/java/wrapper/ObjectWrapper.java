package wrapper;

import android.os.IBinder;
import android.os.IInterface;

import binder.BinderProxy;
import binder.BinderStub;

// Binder interface for "com.google.android.gms.dynamic.IObjectWrapper": an opaque handle to an object,
// passed across a binder; it has no calls of its own.
public interface ObjectWrapper extends IInterface {

    abstract class Stub extends BinderStub implements ObjectWrapper {
        private static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        public Stub() {
            super(DESCRIPTOR);
        }

        // Null for a null binder; a same-process handle as is, any other binder wrapped in a Proxy
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            return (iface instanceof ObjectWrapper) ? (ObjectWrapper) iface : new Proxy(binder);
        }

        private static final class Proxy extends BinderProxy implements ObjectWrapper {
            Proxy(IBinder binder) {
                super(binder, DESCRIPTOR);
            }
        }
    }
}
