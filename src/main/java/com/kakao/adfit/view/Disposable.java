/*
 * Defines a dispose hook, and through Companion.getNoOp one shared Disposable whose dispose does
 * nothing, for callers that need a non-null handle with nothing to release.
 */
package com.kakao.adfit.view;

public interface Disposable {
    void dispose();

    Companion COMPANION = Companion.INSTANCE;

    static final class Companion {
        static final Companion INSTANCE = new Companion();

        private final static Disposable NO_OP = new Disposable() {
            private final boolean initialized;

            {
                this.initialized = true;
            }

            @Override
            public void dispose() {
            }
        };

        private Companion() {
        }

        public final Disposable getNoOp() {
            return NO_OP;
        }
    }
}
