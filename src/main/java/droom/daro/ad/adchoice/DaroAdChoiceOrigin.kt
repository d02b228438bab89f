package droom.daro.ad.adchoice

import android.net.Uri
import java.util.Locale

/**
 * AdChoice 팝업 WebView 가 탐색할 수 있는 https 원점(host + port).
 * http 는 원점으로 만들지도, 허용하지도 않는다.
 */
internal class DaroAdChoiceOrigin private constructor(
    private val host: String,
    private val port: Int,
) {
    /**
     * 443 is the default https port, so it is left out of the rule string; any other port is
     * written explicitly.
     */
    val rule = if (port == 443) "https://$host" else "https://$host:$port"

    /** 이 원점과 일치하는 https URL 인지. port 생략 시 443. host 는 대소문자를 가리지 않는다. */
    fun allows(url: String?): Boolean = url?.let { allows(Uri.parse(it)) } ?: false

    fun allows(uri: Uri?): Boolean {
        if (uri == null) return false
        val scheme = uri.scheme
        if (!"https".equals(scheme, ignoreCase = true)) return false
        if (!host.equals(uri.host, ignoreCase = true)) return false
        val requestPort = if (uri.port == -1) 443 else uri.port
        return requestPort == port
    }

    companion object {
        /**
         * 주어진 URL 이 https 이고 host 가 있으면 그 원점을 만든다. 그 밖의 URL 은 null.
         * host 는 소문자로 정규화한다.
         */
        fun of(url: String): DaroAdChoiceOrigin? {
            val uri = Uri.parse(url)
            val host = uri.host
            // A URL without a host cannot form an origin, so null is returned before the scheme is
            // even checked.
            if (host == null) return null
            val isHttps = "https".equals(uri.scheme, ignoreCase = true)
            if (!isHttps) return null
            val port = if (uri.port == -1) 443 else uri.port
            // The host is lowercased with Locale.ROOT so the result does not depend on the device
            // locale.
            return DaroAdChoiceOrigin(host.lowercase(Locale.ROOT), port)
        }
    }
}
