// Stand-in for the Xiaomi market update SDK, not the real library: hears the update check result.
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
