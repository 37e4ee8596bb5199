// Small working replacement for the PersistentCookieJar library (not the real library):
// the OkHttp cookie jar type that ServiceFactory names.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
}
