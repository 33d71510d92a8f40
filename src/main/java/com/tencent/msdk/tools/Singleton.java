package com.tencent.msdk.tools;

/**
 * A lazily created single instance: get() creates it with create() on first use.
 */
public abstract class Singleton<T> {
    private T mInstance;

    protected abstract T create();

    public final synchronized T get() {
        if (mInstance == null) {
            mInstance = create();
        }
        return mInstance;
    }
}
