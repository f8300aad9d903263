/*
 * Writes a link from tag attributes: setIfUnset runs first with the network-id constant,
 * controller and action are split off, request params prefixed by the current controller name are
 * merged in, and the remaining entries become the link's params.
 */
package monterey.web.console

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MontereyTagLib extends MontereyWebBase {

    static private final Logger logger = LoggerFactory.getLogger(MontereyTagLib)

    def navlink = { Map m ->
        setIfUnset(m, CURRENT_MONTEREY_NETWORK_ID)
        // Request params prefixed with the controller name are carried over
        // unless the caller already supplied them.
        Map map = [:] + m // copy map
        Map linkArgs = [:]
        if (map.controller) { linkArgs.controller = map.remove('controller') }
        if (map.action) { linkArgs.action = map.remove('action') }

        params.each { k, v ->
            if (k.startsWith(controllerName) && !map.containsKey(k)) {
                // For example, with controller name "job", a request param "jobPage" is added only
                // when the caller gave no "jobPage".
                map[k] = v
            }
        }
        if (map) {
            // When nothing remains, no params key is passed to createLink.
            linkArgs.params = map
        }
        def result = createLink(linkArgs)
        out << result
    }
}
