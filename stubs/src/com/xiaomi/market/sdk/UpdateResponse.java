// Stand-in for the Xiaomi market update SDK, not the real library: the update details. The
// stand-in never finds an update, so it always passes null where this type is expected.
package com.xiaomi.market.sdk;

public class UpdateResponse {
}
