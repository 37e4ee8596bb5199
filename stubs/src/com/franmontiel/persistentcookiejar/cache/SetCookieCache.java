// Small working replacement for the PersistentCookieJar library (not the real library): an
// in-memory cookie set where a new cookie replaces the one with the same name, domain, path,
// secure and host-only flags.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements CookieCache {

    private final Map<String, Cookie> mCookies = new LinkedHashMap<>();

    static String key(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + "|" + c.name()
                + (c.hostOnly() ? "|host" : "");
    }

    @Override
    public synchronized void addAll(Collection<Cookie> cookies) {
        for (Cookie c : cookies) {
            mCookies.put(key(c), c);
        }
    }

    /** Iterates over a snapshot; its remove() drops the cookie from this cache. */
    @Override
    public synchronized Iterator<Cookie> iterator() {
        final Iterator<Cookie> it = new java.util.ArrayList<>(mCookies.values()).iterator();
        return new Iterator<Cookie>() {
            private Cookie mLast;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Cookie next() {
                mLast = it.next();
                return mLast;
            }

            @Override
            public void remove() {
                synchronized (SetCookieCache.this) {
                    mCookies.remove(key(mLast));
                }
            }
        };
    }
}
