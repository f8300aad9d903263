/*
 * Grails console actions: index builds its model from the base variables plus every Monterey
 * network, clear drops session selection state, and the sample action only ever renders a failure
 * JSON.
 */
package monterey.web.console

import grails.converters.JSON
import monterey.web.console.util.MontereyNetworkMgmtUtil
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
   Main controller
 **/
class MainController extends MontereyWebBase {

  public static final Logger logger = LoggerFactory.getLogger(MainController)

  ManagementContextService managementContextService

    /**
       Sample Monterey action; always reports the sample network as unavailable
     **/
    def startSampleMonterey = {
        Map result = [:]

        try {
          // The throw is unconditional, so the catch always fills the result with success false
          // and the exception text.
          throw new UnsupportedOperationException("InmemoryFixture requires JAR in lib/ dir, and code uncommented in MainController")
        } catch (Throwable e) {
            logger.warn("Sample Monterey not available: " + e, e)
            result.success = false
            result.error = "not available: " + e
        }

        render(result as JSON)
    }

   /**
     Index action with the base variables and all Monterey networks
     */
    def index = {
       variables() + [ montereyNetworks: MontereyNetworkMgmtUtil.getAllMontereyNetworks() ]
    }

    /**
     * Nulls both the current-network and graph session keys before rendering the index view.
     */
    def clear = {
        session[CURRENT_MONTEREY_NETWORK_ID] = null
        session[GraphController.GRAPH_SESSION_ID] = null
        render(view:'index')
    }

}
