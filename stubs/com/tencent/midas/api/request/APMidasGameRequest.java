// Stand-in for the billing SDK's game-currency purchase request.
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
