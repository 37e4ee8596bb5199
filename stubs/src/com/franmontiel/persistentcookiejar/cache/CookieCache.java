// Small working replacement for the PersistentCookieJar library (not the real library):
// the in-memory cookie store PersistentCookieJar reads and writes.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);
}
