/*
 * Turns the two failure shapes of an HTTP call result into FetchResult values, both with
 * isApiSuccess false. One shape carries a code and a response body; the other carries a
 * throwable's message. Any other result type throws.
 */
package droom.daro.mediation.sdk.keys;

import okhttp3.ResponseBody;

/**
 * Maps an HTTP call result into the SDK's [FetchResult].
 * Pure transport-layer mapping: no retry/cache/policy decisions.
 */
public abstract class FetchResultMapper {

    public static FetchResult toFetchResult(droom.daro.adapter.Jh.a.b httpCallResult) {
        if (httpCallResult instanceof droom.daro.adapter.Jh.a.b.a_2) {
            Integer code = ((droom.daro.adapter.Jh.a.b.a_2) httpCallResult).b().getCode();
            Object bodyResult;
            try {
                droom.daro.adapter.Zl.u.a companion = droom.daro.adapter.Zl.u.d;
                ResponseBody body = ((droom.daro.adapter.Jh.a.b.a_2) httpCallResult).a();
                // Reading the body can throw. The failure is captured instead of propagated, and
                // it then yields a null server message.
                bodyResult = droom.daro.adapter.Zl.u.b(body != null ? body.string() : null);
            } catch (Throwable e) {
                droom.daro.adapter.Zl.u.a companion = droom.daro.adapter.Zl.u.d;
                bodyResult = droom.daro.adapter.Zl.u.b(droom.daro.adapter.Zl.v.a(e));
            }
            String bodyString = (String) (droom.daro.adapter.Zl.u.h(bodyResult) ? null : bodyResult);
            String sm = bodyString;
            // A null body text, or one that zm.C.x0 accepts, leaves serverMessage null.
            String serverMessage = (sm != null && !droom.daro.a.zm.C.x0(sm)) ? sm : null;
            return new FetchResult(false, code, null, serverMessage, null, 20);
        }
        if (httpCallResult instanceof droom.daro.adapter.Jh.a.b.b_2) {
            String msg = ((droom.daro.adapter.Jh.a.b.b_2) httpCallResult).a().getMessage();
            // A throwable with no message falls back to its simple class name. For example, a
            // SocketTimeoutException with a null message yields "SocketTimeoutException".
            String errorMessage = msg != null ? msg : ((droom.daro.adapter.Jh.a.b.b_2) httpCallResult).a().getClass().getSimpleName();
            // Mask 14 clears statusCode, response and serverMessage, keeping only errorMessage.
            return new FetchResult(false, null, null, null, errorMessage, 14);
        }
        throw new droom.daro.adapter.Zl.q();
    }
}
