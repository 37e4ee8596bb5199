// Small working replacement for the PersistentCookieJar library (not the real library):
// an OkHttp cookie jar that can forget all cookies or only the session ones.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    void clearSession();

    void clear();
}
