// Small working replacement for the PersistentCookieJar library (not the real library):
// the durable cookie store PersistentCookieJar keeps persistent cookies in.
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);
}
