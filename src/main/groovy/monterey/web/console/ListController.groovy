/*
 * Serves an actor list page as a web console controller. index gives the view every network, and
 * pane gives the table headers and the selected network id. feed returns the table rows as JSON
 * under aaData. The network id comes from a request field, and pane falls back to the id of the
 * network from getOnlyMontereyNetwork when the field is absent. feed serves fixed sample rows for
 * the id "mock".
 */
package monterey.web.console

import grails.converters.JSON
import monterey.brooklyn.Actor
import monterey.brooklyn.MontereyNetwork
import monterey.web.console.util.MontereyNetworkMgmtUtil
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ListController extends MontereyWebBase {
    public static final Logger logger = LoggerFactory.getLogger(ListController.class)

    def index = { 
        variables() + [ networks:MontereyNetworkMgmtUtil.allMontereyNetworks ]
    }

    def pane = {
        Map data = [:]
        data.putAll(variables())

        data.headers = ['Actor Name', 'Id','Venue', 'Workrate']

        def nwid = findField(CURRENT_MONTEREY_NETWORK_ID)
        if (nwid==null) nwid = MontereyNetworkMgmtUtil.getOnlyMontereyNetwork()?.id
        data.nwid = nwid

        return data
    }

    def feed = {
        List l = []

        def nwid = findField(CURRENT_MONTEREY_NETWORK_ID)
        if (nwid == "mock") {
            // fixed sample rows with random workrates
            l << ['Pi 1', '1111', 'Pi Venue 1', (Integer)(100*Math.random())]
            l << ['Pi 1B', '111B', 'Pi Venue 1', (Integer)(100*Math.random())]
            l << ['Pi 2', '2222', 'Pi Venue 2', (Integer)(100*Math.random())]
        } else {
            MontereyNetwork network = MontereyNetworkMgmtUtil.getMontereyNetwork(nwid)
            if (network!=null) {
                for (actor in network.getActors().getOwnedChildren()) {
                    // Terminated actors are skipped, but an unset TERMINATED attribute is falsy in
                    // Groovy, so those actors are still listed.
                    if (!actor.getAttribute(Actor.TERMINATED))
                        l << [actor.displayName, actor.actorId, actor.venueId,
                              actor.getAttribute(Actor.TOTAL_MESSAGES_RECEIVED)]
                }
            } else {
                // A missing network yields an empty aaData list rather than an error.
                logger.info("can't find network "+nwid+"; returning no data")
            }
        }

        render([aaData: l] as JSON)
    }
}
