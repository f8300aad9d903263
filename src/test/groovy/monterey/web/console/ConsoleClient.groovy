/*
 * Gives the tests a browser-like HTTP client for the console. The server starts once, on a port
 * the OS picks, when the class is first initialized, and BASE reads that port back. Each instance
 * keeps its own session cookie, so separate clients don't share a session. The network property
 * reaches the in-memory network directly, for setup the API doesn't offer.
 */
package monterey.web.console

import groovy.json.JsonSlurper
import host.Start
import monterey.brooklyn.MontereyNetwork
import monterey.web.console.util.MontereyNetworkMgmtUtil
import org.eclipse.jetty.server.Server

/** a browser of the console started as its README starts it, once for all tests, keeping its own session */
class ConsoleClient {
    static final Server SERVER = Start.start(0)
    static final String BASE = "http://localhost:" + SERVER.connectors[0].localPort

    String cookie

    static MontereyNetwork getNetwork() { MontereyNetworkMgmtUtil.onlyMontereyNetwork }

    Map get(String path) { call('GET', path, null) }

    Map post(String path, String body) { call('POST', path, body) }

    def json(String path) { new JsonSlurper().parseText(get(path).text) }

    private Map call(String method, String path, String body) {
        HttpURLConnection connection = new URL(BASE + path).openConnection()
        connection.requestMethod = method
        if (cookie) connection.setRequestProperty('Cookie', cookie)
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.withWriter { it << body }
        }
        int status = connection.responseCode
        // Only the name=value part before the first ';' is sent back, and a response without
        // Set-Cookie keeps the old cookie.
        cookie = connection.getHeaderField('Set-Cookie')?.split(';')?.getAt(0) ?: cookie
        return [status: status, text: (status < 400 ? connection.inputStream : connection.errorStream).getText('UTF-8')]
    }
}
