// Stand-in for com.google.android.gms.common.api.Api (Play services): marks an API that
// GoogleApiClient.Builder.addApi is given (LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
}
