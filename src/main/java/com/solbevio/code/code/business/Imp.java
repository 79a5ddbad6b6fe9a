package com.solbevio.code.code.business;

/**
 * Base of the community caches. One listener (callback) hears a cache's data; fill loads an
 * account's first page and flip the next one.
 */
public abstract class Imp {
    protected ImpCallbak callback;

    /**
     * Advanced when a fill or a reset supersedes the request in flight; a reply to a request made
     * under an earlier value is ignored.
     */
    protected int generation;

    /** Makes callback the cache's listener, replacing the previous one. Returns this cache. */
    public Imp addCallback(ImpCallbak callback) {
        this.callback = callback;
        return this;
    }

    /** Stops callback hearing this cache, unless another listener has replaced it already. */
    public void removeCallback(ImpCallbak callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    public abstract void fill(long accountId);

    public abstract void flip(long accountId);

    /** Drops the cached data; the next getInstance builds a new cache. */
    public abstract void destory();

    /** Hook for a cache that reloads itself; the base holds nothing to reload. */
    public void refresh() {
    }
}
